/*
 * File helpers shared by the program.
 */
package garrara.util;

import java.io.File;

public class FileUtils {
	public static final String FILE_SEPARATOR = File.separator;
}
