package com.ixsafen;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shared part of the plugin: the one instance that the game calls, the game's activity and the
 * JSON attributes it passes.
 */
public class LocalyticsPluginBase
{
	private static LocalyticsPlugin _instance;

	/**
	 * Created on the first call; every later call returns that same object. Tests reset _instance
	 * by reflection.
	 */
	public static LocalyticsPlugin instance()
	{
		if( _instance == null )
			_instance = new LocalyticsPlugin();

		return _instance;
	}

	protected Activity getActivity()
	{
		// Null until a game activity has been created.
		return UnityPlayer.currentActivity;
	}

	/**
	 * Turns JSON object text into a map of its keys and values as strings; other text gives an
	 * empty map, so the event is still tagged.
	 */
	protected Map<String,String> fromJSON( String json )
	{
		Map<String,String> map = new HashMap<String,String>();
		try
		{
			JSONObject object = new JSONObject( json );
			Iterator<String> keys = object.keys();
			while( keys.hasNext() )
			{
				String key = keys.next();
				// getString turns non-string values into text: {"level":3} gives level=3. A JSON
				// array such as "[1]" fails in the constructor and gives an empty map.
				map.put( key, object.getString( key ) );
			}
		}
		catch( Exception e )
		{
			// not a JSON object: the event goes without attributes
		}

		return map;
	}
}
