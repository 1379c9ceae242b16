// Stand-in for the OneTrack analytics SDK (outside code): thrown when the OAID is read on the main thread.
package com.xiaomi.onetrack;

public class OnMainThreadException extends Exception {
}
