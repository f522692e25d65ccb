package dorriria.util;

import java.util.Collection;

public class StringUtil{

	/**
	 * Puts separator between the toString() of each element.
	 */
	public static String join(String separator, Collection<?> elements){
		StringBuilder result = new StringBuilder();
		String between = "";
		for( Object element : elements ){
			result.append(between).append(element);
			between = separator;
		}
		return result.toString();
	}
}
