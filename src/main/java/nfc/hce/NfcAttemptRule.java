/*
 * Local name for the HCE library's attempt predicate, under which app code supplies attempt rules.
 */
package nfc.hce;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;

public interface NfcAttemptRule extends AttemptNfcPredicate {}
