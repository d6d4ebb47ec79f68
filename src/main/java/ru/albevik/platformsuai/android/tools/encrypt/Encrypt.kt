/*
 * Holds one RSA key pair and turns strings into Base64 ciphertext and back. encode encrypts with
 * the public key, and decode reverses it with the private key. initKeyPair must run first, because
 * keyPair is lateinit.
 */
package ru.albevik.platformsuai.android.tools.encrypt

import io.ktor.util.decodeBase64Bytes
import io.ktor.util.encodeBase64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

object Encrypt {

    val typeEncrypt = "RSA"

    lateinit var keyPair: KeyPair

    private fun getPrivate(): PrivateKey = keyPair.private
    private fun getPublic(): PublicKey = keyPair.public

    fun decode(string: String): String {
        cipher.init(Cipher.DECRYPT_MODE, getPrivate())
        return cipher.doFinal(string.decodeBase64Bytes()).decodeToString()
    }

    fun encode(string: String): String {
        cipher.init(Cipher.ENCRYPT_MODE, getPublic())
        // With OAEP and SHA-256, a 2048-bit key takes at most 256 − 2·32 − 2 = 190 plaintext bytes
        // per call.
        return cipher.doFinal(string.toByteArray()).encodeBase64()
    }

    fun initKeyPair() {
        pairgen.initialize(2048)
        keyPair = pairgen.generateKeyPair()
    }

    val cipher = Cipher.getInstance("$typeEncrypt/ECB/OAEPWithSHA-256AndMGF1Padding")
    val pairgen = KeyPairGenerator.getInstance(typeEncrypt)
}
