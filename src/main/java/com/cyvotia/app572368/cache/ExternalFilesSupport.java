package com.cyvotia.app572368.cache;

/**
 * Uses reflection to detect whether
 * <code>Context.getExternalFilesDir()</code> is available at runtime.
 *
 */
public final class ExternalFilesSupport {

	/**
	 * Stays false unless the lookup below finds the method.
	 */
	private static boolean externalFilesDirAvailable = false;
	
	/**
	 * Does nothing; calling it loads the class so that the check below runs.
	 */
	public static void warmUp() {
	}
	
	/**
	 * Static initializer which looks up <code>Context.getExternalFilesDir(String)</code>.
	 */
	static {
		try {
		    // This only looks the method up and never calls it. NoSuchMethodException leaves the
		    // flag false.
		    Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", new Class[]{String.class});
		    externalFilesDirAvailable = true;
		} catch (NoSuchMethodException nsme) {
		} catch (ClassNotFoundException e) {
			// Context is always present on Android, so a missing class is treated as fatal.
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Determines if <code>getExternalFilesDir()</code> is available.
	 * 
	 * @return true if the method exists, otherwise false
	 */
	public static boolean isExternalFilesDirAvailable() {
		return externalFilesDirAvailable;
	}
}
