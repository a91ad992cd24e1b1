/*
 * Gzip-compresses the UTF-8 bytes of a string and returns them as Base64 text. GZdecompress
 * reverses this by Base64-decoding, inflating and reading the UTF-8 lines back. The methods are
 * static and keep no state, so callers need no instance of the activity subclass.
 */
package com.ObreVik.cipher;

import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public class GZPluginAndroid extends UnityPlayerActivity 
{
	public static String GZcompress(String str) throws Exception 
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the gzip trailer; reading bytes before this would give an incomplete
		// stream.
		gzip.close();
		
		return ConvertToBase64(bytes.toByteArray());
	}

	public static String GZdecompress(String str) throws Exception 
	{
		String outStr = "";
		byte[] compressed = ConvertFromBase64(str);

		GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
		BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
		
		String line;
		while ((line = bf.readLine()) != null) 
		{
			// readLine strips line terminators, so text with line breaks comes back joined, and
			// "a\nb" round-trips as "ab".
			outStr += line;
		}
		// Closing the reader closes the gzip stream and frees its inflater.
		bf.close();
		
		return outStr;
	}

	static String ConvertToBase64(byte[] bytes)
	{
		Base64 base64 = new Base64();
		return new String(base64.encode(bytes));
	}

	static byte[] ConvertFromBase64(String str)
	{
		Base64 base64 = new Base64();
		// Base64 text is ASCII, so the platform default charset used by getBytes yields the same
		// bytes on any device.
		return base64.decode(str.getBytes());
	}
}
