/*
 * Holds a serializable copy of javadoc documentation: each DocExport keeps a name, the comment
 * text and the tags, copied from a Doc as name/value Tag pairs. Class adds the qualified name, its
 * fields as Field exports and a link to its superclass's export, so getAllFields can walk from a
 * class up through its ancestors. A Class needs its parent built first and passed into its
 * constructor.
 */
package dorriria.lib.doclet;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.FieldDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * classes used for exporting Doc structures. 
 */
public class DocExport implements Serializable{

  	public static class Field extends DocExport{

    		public Field(){
      			super();
    		}		

    		public Field(FieldDoc doc){
      			super(doc);
    		}

  	} // Field
  
  	public static class Class extends DocExport{

    		public Class parent;
    		public String qualifiedName;
    		public Field[] fields;
  	
    		public Class(){
      			super();
    		}
  	
    		/**
    		 * Copies every field the ClassDoc reports; parent is null for a class with no
    		 * superclass.
    		 */
    		public Class(Class parent, ClassDoc doc){
      			super(doc);
      			this.parent = parent;
      			qualifiedName = doc.qualifiedName();
      			fields = new Field[ doc.fields().length];
      			for( int i = 0; i < fields.length ; i++ ){
         				fields[i] = new Field(doc.fields()[i]);
      			}
    		}
    	
    		/**
    		 * Lists this class's own fields first, then each ancestor's in turn, so a field
    		 * redeclared in a subclass appears once per declaring class.
    		 */
    		public List<Field> getAllFields(){
      			List<Field> result = new ArrayList<Field>();
      			for(Class c = this; c != null; c = c.parent){
        				for(Field f : c.fields)result.add(f);
      			}
      			return result;
    		}
	
    		public String toString(){
      			return qualifiedName;
    		}
  	} // Class
	
  	public static class Tag implements Serializable{
    		public String name;
    		public String value;
    		public Tag(){
    		}
    		public Tag(String name, String value){
      			this.name = name;
      			this.value = value;
    		}
    		public String toString(){
      			return name +" "+value;
    		}
  	}
  
  	public String name;
  	public String commentText;
  	public Tag[] tags;
  	
  	public DocExport(){
  	}
  	
  	public DocExport(Doc doc){
  		name = doc.name();
  		commentText = doc.commentText();
  		tags = new Tag[doc.tags().length];
      		for(int i = 0; i < tags.length; i++){
        			com.sun.javadoc.Tag docTag = doc.tags()[i]; 
        			tags[i] = new Tag(docTag.name(), docTag.text());
      		}
    	}
    	
    	/**
    	 * Returns the value of the first tag whose name matches exactly, or null when none does.
    	 */
    	public String getTagText(String name){
      		for(Tag t : tags){
        			if( name.equals( t.name)) return t.value;
      		}
      		return null;
    	}
    	
    	public String toString(){
    		return name;
    	}
  
}
