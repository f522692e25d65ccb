/*
 * Builds each DocExport.Class once per ClassDoc, building the superclass first so every parent
 * exists and is shared; a null ClassDoc ends the recursion and returns null.
 */
package dorriria.lib.doclet;

import com.sun.javadoc.ClassDoc;

import java.util.HashMap;
import java.util.Map;

public class DocExportFactory{

	private final Map<ClassDoc,DocExport.Class> classes = new HashMap<ClassDoc,DocExport.Class>();

	public DocExport.Class get(ClassDoc d){
		if( d == null )return null;
		DocExport.Class result = classes.get(d);
		if( result == null ){
			DocExport.Class parent = get(d.superclass());
			result = new DocExport.Class(parent,d);
			classes.put(d, result);
		}
		return result;
	}
}
