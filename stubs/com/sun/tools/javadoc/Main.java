/*
 * Stand-in for com.sun.tools.javadoc.Main of JDK 8's javadoc, which left the JDK in version 13.
 * execute does the host's part for an old-style doclet as javadoc 8 did and hands on to the JDK's
 * own javadoc tool (javax.tools.DocumentationTool), whose elements it shows through the
 * com.sun.javadoc stand-in.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.source.doctree.BlockTagTree;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.tools.ToolProvider;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class Main{

	/** The old-style doclet and its options, for the Adapter that the javadoc tool creates. */
	private static Class<?> doclet;
	private static String[][] docletOptions;

	/**
	 * Runs javadoc with JDK 8's arguments: -doclet and -docletpath choose the doclet, an argument
	 * for which its optionLength gives n > 0 starts an option of n strings, and the rest goes to
	 * the javadoc tool. Returns 0 on success, 1 when javadoc or the doclet fails.
	 */
	public static int execute(String... args){
		try{
			String docletName = null;
			List<URL> docletpath = new ArrayList<URL>();
			List<String> rest = new ArrayList<String>();
			for( int i = 0; i < args.length; i++ ){
				if( args[i].equals("-doclet"))docletName = args[++i];
				else if( args[i].equals("-docletpath")){
					for( String entry : args[++i].split(File.pathSeparator))docletpath.add(new File(entry).toURI().toURL());
				}
				else rest.add(args[i]);
			}
			ClassLoader loader = new URLClassLoader(docletpath.toArray(new URL[0]), Main.class.getClassLoader());
			doclet = Class.forName(docletName, true, loader);
			Method optionLength = doclet.getMethod("optionLength", String.class);
			List<String[]> options = new ArrayList<String[]>();
			List<String> toolArgs = new ArrayList<String>();
			for( int i = 0; i < rest.size(); i++ ){
				int n = (Integer) optionLength.invoke(null, rest.get(i));
				if( n > 0 ){
					options.add(rest.subList(i, i + n).toArray(new String[0]));
					i += n - 1;
				}
				else toolArgs.add(rest.get(i));
			}
			docletOptions = options.toArray(new String[0][]);
			return ToolProvider.getSystemDocumentationTool().getTask(null, null, null, Adapter.class, toolArgs, null).call() ? 0 : 1;
		} catch ( Exception e ){
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * The doclet that the javadoc tool runs: it calls the old-style doclet's validOptions, then
	 * start.
	 */
	public static class Adapter implements Doclet{

		public void init(Locale locale, Reporter reporter){
		}

		public String getName(){
			return doclet.getName();
		}

		public Set<? extends Option> getSupportedOptions(){
			return Collections.emptySet();
		}

		public SourceVersion getSupportedSourceVersion(){
			return SourceVersion.latest();
		}

		public boolean run(DocletEnvironment env){
			RootDoc root = new RootDoc(){
				public String[][] options(){
					return docletOptions;
				}
				public ClassDoc[] classes(){
					return ElementFilter.typesIn(env.getIncludedElements()).stream().map(e -> new ClassDocImpl(env, e)).toArray(ClassDoc[]::new);
				}
			};
			try{
				boolean valid = (Boolean) doclet.getMethod("validOptions", String[][].class, DocErrorReporter.class).invoke(null, docletOptions, new DocErrorReporter(){});
				return valid && (Boolean) doclet.getMethod("start", RootDoc.class).invoke(null, root);
			} catch ( ReflectiveOperationException e ){
				throw new RuntimeException(e);
			}
		}
	}

	/** What a class and a field share: the element's simple name, its comment and its block tags. */
	private interface ElementDoc extends Doc{

		DocletEnvironment env();

		Element element();

		default String name(){
			return element().getSimpleName().toString();
		}

		default String commentText(){
			DocCommentTree comment = env().getDocTrees().getDocCommentTree(element());
			if( comment == null )return "";
			return comment.getFullBody().stream().map(DocTree::toString).collect(Collectors.joining()).trim();
		}

		/** Each block tag's name with the '@', and its text as written after the name. */
		default Tag[] tags(){
			DocCommentTree comment = env().getDocTrees().getDocCommentTree(element());
			if( comment == null )return new Tag[0];
			return comment.getBlockTags().stream().map(t -> {
				String name = "@" + ((BlockTagTree) t).getTagName();
				return new TagImpl(name, t.toString().substring(name.length()).trim());
			}).toArray(Tag[]::new);
		}
	}

	private record TagImpl(String name, String text) implements Tag{
	}

	private record FieldDocImpl(DocletEnvironment env, Element element) implements ElementDoc, FieldDoc{
	}

	private record ClassDocImpl(DocletEnvironment env, TypeElement element) implements ElementDoc, ClassDoc{

		/** The name without the package, e.g. "Outer.Inner". */
		public String name(){
			String packageName = env.getElementUtils().getPackageOf(element).getQualifiedName().toString();
			return packageName.isEmpty() ? qualifiedName() : qualifiedName().substring(packageName.length() + 1);
		}

		public String qualifiedName(){
			return element.getQualifiedName().toString();
		}

		public FieldDoc[] fields(){
			return element.getEnclosedElements().stream()
				.filter(e -> e.getKind() == ElementKind.FIELD && !Collections.disjoint(e.getModifiers(), EnumSet.of(Modifier.PUBLIC, Modifier.PROTECTED)))
				.map(e -> new FieldDocImpl(env, e)).toArray(FieldDoc[]::new);
		}

		public ClassDoc superclass(){
			TypeMirror superclass = element.getSuperclass();
			if( superclass.getKind() != TypeKind.DECLARED )return null;
			return new ClassDocImpl(env, (TypeElement) env.getTypeUtils().asElement(superclass));
		}
	}
}
