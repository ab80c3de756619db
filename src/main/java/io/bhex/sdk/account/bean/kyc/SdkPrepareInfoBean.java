package io.bhex.sdk.account.bean.kyc;

import java.io.Serializable;

/**
 * What the face-verification SDK needs to start, as a level-two submission hands it back.
 */
public class SdkPrepareInfoBean implements Serializable {
}
