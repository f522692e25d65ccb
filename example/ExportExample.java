import dorriria.lib.doclet.DocExport;
import dorriria.lib.doclet.ExportDocletRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * Exports one package and prints each class, sorted by name, with its comment, tags and all its
 * fields. Run after mvn -B -q compile:
 *   java -cp target/classes example/ExportExample.java <sourcepath> <package>
 */
public class ExportExample{

	public static void main(String[] args) throws Exception{
		ExportDocletRunner runner = new ExportDocletRunner()
			.setOutDir(Files.createTempDirectory("export").toFile())
			.setSourcepath(List.of(new File(args[0])));
		Map<String,DocExport.Class> classes = new TreeMap<String,DocExport.Class>(runner.execute(args[1]));
		for( DocExport.Class c : classes.values()){
			System.out.println(c.qualifiedName);
			System.out.println("  comment: "+c.commentText);
			for( DocExport.Tag tag : c.tags )System.out.println("  tag: "+tag);
			for( DocExport.Field field : c.getAllFields())System.out.println("  field: "+field+" "+field.commentText);
		}
	}
}
