/*
 * Runs javadoc in-process with ExportDoclet and reads back the serialized class map that the
 * doclet writes. Callers set the output directory and sourcepath first, plus an optional
 * docletpath and classpath, each joined from a collection of files. getClassDoc and both
 * expectClassDoc variants run execute at most once per package name and merge the results into
 * classDocs, so later lookups in that package are answered from memory.
 */
package dorriria.lib.doclet;

import com.sun.tools.javadoc.Main;

import dorriria.util.FileUtil;
import dorriria.util.OSUtil;
import dorriria.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportDocletRunner{

	private String sourcepath;
	private String docletpath = null;
	private String classpath = null;
	private File outDir;
	
	public ExportDocletRunner(){
	}

	public ExportDocletRunner setOutDir(File outDir){
		this.outDir = outDir;
		if( !outDir.isDirectory())throw new Error("Not a directory: "+FileUtil.canonicalFile(outDir));
		return this;
	}

	private ExportDocletRunner setSourcepath(String sourcepath){
		this.sourcepath = sourcepath;
		return this;
	}
	
	private ExportDocletRunner setDocletpath(String docletpath){
		this.docletpath = docletpath;
		return this;
	}
	
	private ExportDocletRunner setClasspath(String classpath){
		this.classpath = classpath;
		return this;
	}
	
	/**
	 * Path entries are joined with ';' when OSUtil.isWindows() is true and with ':' otherwise.
	 */
	private static final String PATH_SEPARATOR = OSUtil.isWindows() ? ";" : ":";
	
	private String pathAsArg(Collection<File> path){
		return StringUtil.join(PATH_SEPARATOR, path);
	}
	
	public ExportDocletRunner setSourcepath(Collection<File> sourcepath){
		return setSourcepath(pathAsArg(sourcepath));
	}
	
	public ExportDocletRunner setDocletpath(Collection<File> docletpath){
		return setDocletpath(pathAsArg(docletpath));
	}
	
	public ExportDocletRunner setClasspath(Collection<File> classpath){
		return setClasspath(pathAsArg(classpath));
	}

	/**
	 * Holds package names already exported; getClassDoc adds a name only after execute returns, so
	 * a failed run is tried again on the next call.
	 */
	private final Set<String> donePackages = new HashSet<String>();
	private final Map<String,DocExport.Class> classDocs = new HashMap<String,DocExport.Class>();

	/**
	 * className must be the qualified name, because classDocs is keyed by qualified name.
	 */
	public DocExport.Class getClassDoc(String packageName, String className){
		if( !donePackages.contains(packageName)){
			classDocs.putAll( execute(packageName));
			donePackages.add(packageName);
		}
		return classDocs.get(className);
	}
	
	public DocExport.Class expectClassDoc(String packageName, String className){
		DocExport.Class result = getClassDoc(packageName,className);
		if( result == null )throw new Error("No ClassDoc for: "+className);
		return result;
	}
	
	public DocExport.Class expectClassDoc(Class clazz){
		String packageName = clazz.getPackage().getName();
		// For a nested class, getName gives a.b.Outer$Inner, which becomes a.b.Outer.Inner to
		// match javadoc's qualified name.
		String className = clazz.getName().replace('$','.');
		return expectClassDoc(packageName,className);
	}
	
	public Map<String,DocExport.Class> execute(String... packages){
		// The output file is named after the first package inside outDir, so at least one package
		// is required, and a later run with the same first package overwrites it.
		final File out = new File(outDir, packages[0]);
		List<String> args = new ArrayList<String>(){{
			if( docletpath != null ){
				add("-docletpath");
				add(docletpath);
			}
			if ( classpath != null ){
				add("-classpath");
				add(classpath);
			}
			add("-doclet");
			add(ExportDoclet.class.getName());
			add("-sourcepath");
			add(sourcepath);
			add("-out");
			add(out.getAbsolutePath());	
			for( String pkg : packages ) add(pkg);
		}};
		
		System.err.println("Doclet Args");
		for( String arg : args ) System.err.println( "     "+arg);
		
		Thread thread = Thread.currentThread();
		ClassLoader originalLoader = thread.getContextClassLoader();
		
		try{
			int result = Main.execute(args.toArray( new String[args.size()] ));
			if( result != 0 ) throw new RuntimeException("Doclet did not succeed: "+result);
		}finally{
			thread.setContextClassLoader(originalLoader);
		}
			
		try ( ObjectInput objectIn = new ObjectInputStream( new FileInputStream( out))) {
			// Any failure opening or deserializing the file is rethrown wrapped in an Error.
			return (Map<String,DocExport.Class>) objectIn.readObject();
		} catch (Exception e) {
			throw new Error(e);
		}
	}
}
