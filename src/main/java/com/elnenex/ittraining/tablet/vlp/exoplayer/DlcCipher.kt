/*
 * Bundles a cipher with its key and IV so they pass around as one value.
 */
package com.elnenex.ittraining.tablet.vlp.exoplayer

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DlcCipher constructor(
    val cipher: Cipher,
    val secretKeySpec: SecretKeySpec,
    val ivParameterSpec: IvParameterSpec
)
