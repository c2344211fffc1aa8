/*
 * Holds the alphabet and pad character shared by both Base64 streams.
 */
package codec.base64;

/**
 * Base64编解码的共用常量
 *
 */
final class Base64Constants {

	static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char PAD = '=';
}
