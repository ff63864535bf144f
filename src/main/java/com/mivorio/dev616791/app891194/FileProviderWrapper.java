/*
 * Inherits all behaviour of the support FileProvider unchanged and declares no members of its own.
 */
package com.mivorio.dev616791.app891194;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
	
}
