/*
 * Local name for the HCE library's NfcParameters, implemented by NfcParametersWrapper.
 */
package nfc.hce;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

public interface NfcParametersSource extends NfcParameters {}
