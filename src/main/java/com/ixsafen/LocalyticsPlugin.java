package com.ixsafen;

import android.annotation.SuppressLint;
import android.os.Build;

import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.Map;

public class LocalyticsPlugin extends LocalyticsPluginBase
{
	/**
	 * Set only by startSession, so onResume and onPause do nothing until the session has been
	 * started once.
	 */
	private boolean _localyticsSessionStarted;

	/**
	 * applications must call this from their Activitys onResume method
	 */
	public static void onResume()
    {
        // if the user has already started the session, it has to be reopened now
        if( instance()._localyticsSessionStarted )
        {
            // Reopens the session after a pause and uploads right away.
            Localytics.openSession();
            Localytics.upload();
        }
    }


    /**
     * applications must call this from their Activitys onPause method
     */
    public static void onPause()
    {
    	// if the user has already started the session, it has to be closed now
        if( instance()._localyticsSessionStarted )
        {
            // Closes the session while the app is paused and uploads the data gathered so far.
            Localytics.closeSession();
            Localytics.upload();
        }
    }


    @SuppressLint( "NewApi" )
	public void init()
    {
    	// Must run before the other Localytics calls, as it binds the library to the application
    	// context.
    	Localytics.integrate( getActivity().getApplicationContext() );

    	// start life cycle tracking on API 19+ devices
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
			getActivity().getApplication().registerActivityLifecycleCallbacks( new LocalyticsActivityLifecycleCallbacks( getActivity().getApplication() ) );
    }

	public void setCustomDimension( int dim, String val )
	{
		Localytics.setCustomDimension( dim, val );
	}

	public void startSession()
	{
		// a session has been started so save that for later and open the session
		Localytics.openSession();
		Localytics.upload();

		// Set after opening so later resume and pause calls keep the session in step with the
		// activity.
		_localyticsSessionStarted = true;
	}

    public void setLoggingEnabled( boolean shouldEnable )
    {
    	Localytics.setLoggingEnabled( shouldEnable );
    }


	public void setCustomerId( String customerId )
	{
		Localytics.setCustomerId( customerId );
	}


	public void setProfileAttribute( String key, String value )
	{
		Localytics.setProfileAttribute( key, value );
	}


	public void setValueForIdentifier( String key, String value )
	{
		Localytics.setIdentifier( key, value );
	}

	/**
	* tagEvent API functionality
	*/
	public void tagEvent( String event )
	{
		Localytics.tagEvent( event );
	}


	public void tagEventWithAttributes( String event, String jsonAttributes )
	{
    	// jsonAttributes is turned into a string map before tagging.
    	Map<String,String> attributes = fromJSON( jsonAttributes );
    	Localytics.tagEvent( event, attributes );
	}


	public void tagEventWithAttributesAndCustomerValue( String event, String jsonAttributes, long customerValueIncrease )
	{
    	Map<String,String> attributes = fromJSON( jsonAttributes );
    	Localytics.tagEvent( event, attributes, customerValueIncrease );
	}
	
	/**
	 * TagScreen
	 */
	public void tagScreen( String screenName )
	{
		Localytics.tagScreen( screenName );
	}
}
