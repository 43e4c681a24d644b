package app.cap;

import java.util.Hashtable;

import app.settings.TimeSettings;
import otp.account.ProvisioningException;

/** 
 * This class is used to generate the timebased ocra value.
 *
 */
public final class TimeOcraAlgorithm extends OcraAlgorithm
{
    private String timeBase;
    private String timeStep; 

	/**
	 * This constructor constructs an instance of the class and sets up up the settings
	 * that are associated with the algorithm for later use.
	 * @param settings contains all the parameters of
	 * the algorithm needed throughout its life.
	 */
	public TimeOcraAlgorithm(TimeSettings settings)
	{
		super(settings);
		timeBase = settings.getValue("TVAR");		/* The base time in seconds. */
		timeStep = settings.getValue("TSTP");		/* The time step in seconds. */
	}
    
    @Override
    public final String calculate(Hashtable ts) throws ProvisioningException
    {
        long now,step,time,reset,delta=0;

        // DLTA is used only without an explicit time. If it is missing or unparsable, delta stays
        // 0.
        String stringnow = (String) ts.get("time");

        // Fetch delta value.
        if (stringnow == null)
        {
	        try
            {
	            String s = (String) ts.get("DLTA");
	            delta = Long.parseLong(s);
	        }
        	catch(Exception e)
        	{
        	}
        }
           	
        // Use the supplied time if present, else the system clock.
        if (stringnow == null)
        {
        	now = System.currentTimeMillis();
        }
        else
        {
        	// An explicit time is in milliseconds, like the system clock.
        	now = Long.parseLong(stringnow);
        }
        // delta is added in milliseconds, before the conversion to seconds.
        now += delta;
        now = now / 1000;    	  
        time = Long.parseLong(timeBase);
        // TSTP must be nonzero, or the divisions below throw.
        step = Long.parseLong(timeStep);
        // reset is the start of the next step. With base 0, step 30 and now 95: interval 3, reset
        // 120, TIMELEFT 25.
        reset = time + ((1+ ((now-time) / step)) * step);

        long interval = (now - time) / step;
        // This counter feeds super.calculate unless the request carries an atvalue override.
        counter = "" + Long.toString(interval, 16);
        counter = takeTail(counter, OcraAlgorithm.zeroPad16);

        int timeLeft = (int) (reset - now);
        ts.put("TIMELEFT", "" + timeLeft); // leave for upper layers
        
      	// We have set the counter and can use the method in the base class to
        // calculate the ocra value
        return super.calculate(ts);
    }
    
    /**
     * Increments the usage counter, if one is stored.
     */
    @Override
    protected final void incrementCounter()
    {
    	// The time-derived counter is never advanced or stored in CTR_. Only UCTR, when present,
    	// is incremented as a decimal count.
    	if (settings.getValue( "UCTR") != null)
    	{
    		long cv = Long.parseLong( settings.getValue( "UCTR")) + 1L;
    		settings.putValue( "UCTR", String.valueOf( cv));
    	}
    }
}
