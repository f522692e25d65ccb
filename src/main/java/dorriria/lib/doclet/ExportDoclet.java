/*
 * Acts as a javadoc doclet: optionLength tells javadoc that -out takes one value, and start then
 * exports every documented class into a map keyed by qualified name. All classes go through one
 * shared DocExportFactory, and start writes the map to the -out file with Java serialization.
 */
package dorriria.lib.doclet;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/*
 * javadoc Doclet that creates a Map<String,DocExport.Class> from all documented classes
 * and serializes it to the file given by the -out option.
 */
public class  ExportDoclet{
	
	/**
	 * Returns the value of the first option with this name, or null if it is absent; in start a
	 * missing -out makes new File throw, so start returns false.
	 */
	public static String readOption(String opts[][], String name){
      	for(String[] opt : opts){
        		if(name.equals(opt[0]))return opt[1];
      	}
      	return null;
	}
	
	public static boolean start(RootDoc root){
		try{
			String filename = readOption( root.options(), "-out");
			File file = new File(filename);
			
			Map<String,DocExport.Class> classMap = new HashMap<String,DocExport.Class>();
            		DocExportFactory factory = new DocExportFactory();
            		for( ClassDoc classDoc : root.classes() )classMap.put( classDoc.qualifiedName(), factory.get( classDoc));
            		
			ObjectOutput objectOut = new ObjectOutputStream( new FileOutputStream( file));
			objectOut.writeObject( classMap );
			objectOut.close();
			return true;
		} catch ( Exception e ){
			e.printStackTrace();
			return false;
		}
	}
 
  	public static int optionLength(String option) {
    		if(option.equals("-out")) {
      			return 2;
    		}
    		return 0;
  	}
 
  	public static boolean validOptions(String options[][],DocErrorReporter reporter) {
    		return true;
    	}
	
}
