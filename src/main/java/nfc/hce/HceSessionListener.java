/*
 * Callbacks for an NFC host card emulation session: the session opened, the session closed with an
 * int code, and reader connection info was received.
 */
package nfc.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

public interface HceSessionListener {

    void onReaderConnectionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType);

    void onHceSessionClosed(int i);

    void onHceSessionOpened();

}
