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
	/**
	 * Gzips the UTF-8 bytes of str and returns them as Base64 text, the inverse of GZdecompress.
	 */
	public static String GZcompress(String str) throws Exception 
	{
		ByteArrayOutputStream obj = new ByteArrayOutputStream();
		
		GZIPOutputStream gzip = new GZIPOutputStream(obj);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the gzip trailer; reading obj before this would give an incomplete
		// stream.
		gzip.close();
		
		obj.toString("UTF-8");
		return ConvertToBase64(obj.toByteArray());
	}

	/**
	 * Reverses GZcompress, but line breaks in the original text are dropped because readLine
	 * strips them and lines are joined with nothing between.
	 */
	public static String GZdecompress(String str) throws Exception 
	{
		String outStr = "";
		byte[] temp = ConvertFromBase64(str);

		GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(temp));
		BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
		
		String line;
		while ((line = bf.readLine()) != null) 
		{
			outStr += line;
		}
		// Closing the reader closes the gzip stream and frees its inflater.
		bf.close();
		
		return outStr;
	}

	static String ConvertToBase64(byte[] str)
	{
		Base64 base64 = new Base64();
	    byte[] base64byte = base64.encode(str);
	    String sReturn = new String(base64byte);
	    return sReturn;
	}

	static byte[] ConvertFromBase64(String str)
	{
		Base64 base64 = new Base64();
	    byte[] base64byte = base64.decode(str.getBytes());
	    return base64byte;
	}
}
