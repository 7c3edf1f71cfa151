package com.meldatec.coach.base;

import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.CoachUtils;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.sys.SystemFactory;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.webservice.WebService;

import java.util.Collection;
import java.util.Iterator;

/**
 * Superclass of classes that contain a reference to the Coach System.
 */
public abstract class AbstractCoachComponent {
    protected final CoachContext coachContext;

    /**
     * Each component requires a reference to the system to get access to other system components.
     * @param coachContext
     */
    public AbstractCoachComponent(CoachContext coachContext) {
        this.coachContext = coachContext;
    }

    /**
     * Get the underlying CoachContext.
     */
    protected final CoachContext getCoachContext() {
        return coachContext;
    }

    protected final Database getDatabase() {
        return coachContext.getDatabase();
    }

    protected final WebService getWebService(WebService.ServiceType serviceType) {
        return coachContext.getWebService(serviceType);
    }

    protected final SystemFactory getFactory() {
        return coachContext.getFactory();
    }

    protected final CoachUtils getUtils() {
        return getFactory().getUtils();
    }

    /**
     * This method shortcuts the code needed to run a thread and dispatch a task to that thread.
     * It logs when the thread starts and when it ends.
     */
    protected Thread runInNewThread(final String threadName, final Runnable task) {
        // The finally logs the end even when the task throws; the exception still ends the thread
        // and is not caught here.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (Log.isD("Threading")) {
                        Log.d("Threading", "Beginning thread " + threadName);
                    }

                    task.run();                 
                } finally {
                    if (Log.isD("Threading")) {
                        Log.d("Threading", "Ending thread " + threadName);
                    }
                }
            }
        });

        // The thread is already started when returned, so callers may join it but must not start
        // it again.
        thread.start();
        return thread;
    }

    /**
     * Makes a comma separated string of ?, for use in building SQL statements.
     *
     */
    public static String makePlaceholders(int len) {
        // A list with no placeholders cannot be built, so zero or negative counts throw.
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is exact: len 3 gives "?,?,?", which is 5 chars, or 3*2-1.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append('?');
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }


    /**
     * Converts every element of the collection to its string form.
     */
    protected static  String[] asStringArray(Collection<?> args){

    	// String concatenation turns a null element into the text "null", not a null entry. The
    	// order follows the collection's iterator.
    	String[] arr = new String[args.size()];
    	int ptr = 0;
		for(Iterator i = args.iterator();i.hasNext();)
			arr[ptr++] = i.next()+"";
		
		return arr;

    }
    
}
