/*
 * Empty FileProvider subclass, so the library can declare a provider of its own class.
 */
package com.belrifen.share_native;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {

}
