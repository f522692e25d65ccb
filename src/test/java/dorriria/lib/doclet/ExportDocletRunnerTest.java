/*
 * Tests export of the fixture package into DocExport.Class objects keyed by qualified name, lookup
 * by package and name or by Class, the check on the output folder, and how failures surface. Every
 * test builds its runner through runner(), which gives each call its own fresh temporary folder.
 */
package dorriria.lib.doclet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.sun.tools.javadoc.Main;

import dorriria.lib.doclet.fixture.Base;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Each job runs through ExportDocletRunner, the javadoc stand-in, ExportDoclet and DocExportFactory,
 * on the fixture package under src/test/java.
 */
public class ExportDocletRunnerTest{

	private static final String FIXTURE = "dorriria.lib.doclet.fixture";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ExportDocletRunner runner() throws IOException{
		// The relative sourcepath only resolves when tests run from the project root.
		return new ExportDocletRunner().setOutDir(temp.newFolder()).setSourcepath(List.of(new File("src/test/java")));
	}

	@Test
	public void exportsPackageAndReadsItBack() throws IOException{
		Map<String,DocExport.Class> classes = runner().execute(FIXTURE);
		DocExport.Class base = classes.get(FIXTURE+".Base");
		assertEquals(FIXTURE+".Base", base.qualifiedName);
		assertEquals("A base with {@link First} below it.", base.commentText);
		assertEquals("1.0", base.getTagText("@since"));
		assertNull(base.getTagText("@author"));
		DocExport.Class first = classes.get(FIXTURE+".First");
		// The list's toString gives the field names in order, so index 1 is count.
		assertEquals("[first, count, label]", first.getAllFields().toString());
		assertEquals("The count.", first.getAllFields().get(1).commentText);
		// Children share the very Class object of their parent rather than a copy.
		assertSame(base, first.parent);
		assertSame(base, classes.get(FIXTURE+".Second").parent);
		// The chain stops at java.lang.Object, whose own parent is null.
		assertEquals("java.lang.Object", base.parent.qualifiedName);
		assertNull(base.parent.parent);
	}

	@Test
	public void looksUpByPackageAndNameRunningJavadocOncePerPackage() throws IOException{
		ExportDocletRunner runner = runner();
		assertEquals("Base", runner.getClassDoc(FIXTURE, FIXTURE+".Base").name);
		// A second javadoc run would fail on this sourcepath.
		runner.setSourcepath(List.of(new File("no-such-folder")));
		// This passes only because the package's classes were kept from the first run.
		assertEquals("First", runner.getClassDoc(FIXTURE, FIXTURE+".First").name);
		// A name missing from a loaded package throws Error instead of returning null.
		Error e = assertThrows(Error.class, () -> runner.expectClassDoc(FIXTURE, FIXTURE+".Missing"));
		assertEquals("No ClassDoc for: "+FIXTURE+".Missing", e.getMessage());
	}

	@Test
	public void looksUpNestedClassByClass() throws IOException{
		// Nested classes are found under the dotted source name Base.Inner, not Base$Inner.
		assertEquals(FIXTURE+".Base.Inner", runner().expectClassDoc(Base.Inner.class).qualifiedName);
	}

	@Test
	public void refusesPlainFileAsOutDir() throws IOException{
		File file = temp.newFile();
		assertThrows(Error.class, () -> new ExportDocletRunner().setOutDir(file));
	}

	@Test
	public void failuresAreReported() throws IOException{
		ExportDocletRunner runner = runner();
		RuntimeException e = assertThrows(RuntimeException.class, () -> runner.execute("no.such.pkg"));
		// The javadoc exit code 1 is carried into the message.
		assertEquals("Doclet did not succeed: 1", e.getMessage());
		// Run through Main without the runner's options, the doclet does not succeed.
		assertNotEquals(0, Main.execute("-doclet", ExportDoclet.class.getName(), "-sourcepath", "src/test/java", FIXTURE));
	}
}
