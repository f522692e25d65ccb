package dorriria.util;

import java.io.File;
import java.io.IOException;

public class FileUtil{

	/**
	 * The canonical form of file, for messages that name it.
	 */
	public static File canonicalFile(File file){
		try{
			return file.getCanonicalFile();
		} catch ( IOException e ){
			throw new Error(e);
		}
	}
}
