package com.daldatia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.daldatia.main.main;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Save with submit, then send on the UI thread through run.
 */
public class PostMortemReportExceptionHandler implements UncaughtExceptionHandler, Runnable {
	/** Filename to save the last exception report in. */
	public static final String ExceptionReportFilename = "postmortem.trace";
	
	/** The message body to send when emailing exceptions to mSendTo. */
	private static final String MSG_BODY = "116114 FC Log Sender "
										 + "No personal information is being sent (you can check "
										 + "by reading the rest of the email).\n";
	
	/** The email address to send the exception email to. */
	private static final String MSG_SENDTO = "crash-reports@mail.example";
	
	/** The subject line of the exception email. */
	private static final String MSG_SUBJECT_TAG = "Exception Report";

	/** The Android application we will install the exception handler into. */
	private Activity mApp = null;

	/** The default uncaught exception handler as provided by the system. */
	private UncaughtExceptionHandler mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	
	/**
	 * The prepared exception handler.
	 * The application should call:
	 * 
	 * Thread.setDefaultUncaughtExceptionHandler(new PostMortemReportExceptionHandler(this));
	 */
	public PostMortemReportExceptionHandler(Activity aApp) {
		// mDefaultUEH is captured when this object is created, so construct it before installing
		// it as the default.
		mApp = aApp;
	}
	
	/**
	 * Finalizer which can be used to uninstall the exception handler.
	 */
	protected void finalize() throws Throwable {
		// Restores the previous handler only if this is still the installed default.
		if(Thread.getDefaultUncaughtExceptionHandler().equals(this)) {
			Thread.setDefaultUncaughtExceptionHandler(mDefaultUEH);
		}
		super.finalize();
	}
	
	/**
	 * Force finishes the application in response to a system exception.
	 * @param aThread the crashed thread
	 * @param aException the Exception
	 */
	public void uncaughtException(Thread aThread, Throwable aException) {
		// Finishes the main activity, then passes the exception on to the previous handler if
		// there was one.
		if(main.mainActivity != null) main.mainActivity.finish();
		if(mDefaultUEH != null) {
			mDefaultUEH.uncaughtException(aThread, aException);
		}
	}
	
	/**
	 * Generates a meaningful exception debug report.
	 * @param aException the exception
	 * @return a formatted string containing the debug report
	 */
	public String getDebugReport(Throwable aException) {
		/** Use a number formatter to number the stack trace lines. */
		NumberFormat theFormatter = new DecimalFormat("#0.");
		
		// "#0." numbers the trace lines as "1.", "2.", and so on.
		String theErrReport = "";
		theErrReport += mApp.getPackageName() + " generated the following exception:\n";
		theErrReport += aException.toString() + "\n";
		
		//Make a stack trace
		StackTraceElement[] theStackTrace = aException.getStackTrace();
		int i;
		if(theStackTrace.length > 0) {
			theErrReport += "--------- Stack trace ---------\n";
			for(i = 0; i < theStackTrace.length; i++) {
				theErrReport += theFormatter.format(i + 1) + "	" + 
								theStackTrace[i].toString() + "\n";
			}
			theErrReport += "-------------------------------\n\n";
		}
		
		// Make a cause trace if any
		Throwable theCause = aException.getCause();
		// Only the first cause is included. Deeper causes are not followed.
		if(theCause != null) {
			theErrReport += "----------- Cause -----------\n";
			theErrReport += theCause.toString() + "\n";
			theStackTrace = theCause.getStackTrace();
			for(i = 0; i < theStackTrace.length; i++) {
				theErrReport += theFormatter.format(i + 1) + "	" + 
								theStackTrace[i].toString() + "\n";
			}
			theErrReport += "-----------------------------\n";
		}
		
		// Get information about the host device
		PackageManager pm = mApp.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(mApp.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			// Fallback values are used when the package's own info cannot be found.
			pi = new PackageInfo();
			pi.versionName = "unknown";
			pi.versionCode = 69;
		}
		Date theDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_zzz");
		theErrReport  += "-------- Environment --------\n";
		theErrReport  += "Time	=" + sdf.format(theDate) + "\n";
		theErrReport  += "Device	=" + Build.FINGERPRINT + "\n";
		// MANUFACTURER is read by reflection. Any failure just leaves out the Make line.
		try {
			Field theMfrField = Build.class.getField("MANUFACTURER");
			theErrReport  += "Make	=" + theMfrField.get(null) + "\n";
		} catch(SecurityException e) {
		} catch(NoSuchFieldException e) {
		} catch(IllegalArgumentException e) {
		} catch(IllegalAccessException e) {
		}
		theErrReport  += "Model	=" + Build.MODEL + "\n";
		theErrReport  += "Product	=" + Build.PRODUCT + "\n";
		theErrReport  += "App	=" + mApp.getPackageName() + ", version " + pi.versionName 
					   + " (build " + pi.versionCode + ")\n";
		theErrReport  += "Locale=" + mApp.getResources().getConfiguration().locale.getDisplayName() + "\n"; 
		theErrReport  += "-----------------------------\n";
		theErrReport  += "END REPORT.";
		
		return theErrReport;
	}
	
	/**
	 * Saves the error report to a file.
	 * @param aReport the report string
	 */
	protected void saveDebugReport(String aReport) {
        try {
            // MODE_PRIVATE overwrites the previous report. Write errors are swallowed.
            FileOutputStream theFile = mApp.openFileOutput(ExceptionReportFilename, 
            											Context.MODE_PRIVATE);
            theFile.write(aReport.getBytes());
            theFile.close();
        } catch(IOException ioe) {
        }
	}
	
	/**
	 * Sends the error report to the author.
	 * @note The installer is asked to forward the report back to the author.
	 */
	public void sendDebugReportToAuthor() {
        try {
        	String theTrace = "";
        	String theLine = "";
        	
            // A missing file means there is nothing to send, so that case is ignored.
            BufferedReader theReader = new BufferedReader(new InputStreamReader(mApp.openFileInput(ExceptionReportFilename)));
            while ((theLine = theReader.readLine()) != null) {
            	// readLine strips line endings, so they are added back.
            	theTrace += theLine + "\n";
            }
            
            // The file is deleted only when a handler accepted the report, so it is retried on the
            // next call otherwise.
            if(sendDebugReportToAuthor(theTrace)) {
            	mApp.deleteFile(ExceptionReportFilename);
            }
        } catch(FileNotFoundException fnfe) {
        } catch(IOException ioe) {
        }
	}
	
	/**
	 * Sends the latest exception report to the author.
	 * @param aReport the error report
	 * @return true iff successful.
	 * @note There is no guarantee there actually is a recipient.
	 */
	public Boolean sendDebugReportToAuthor(String aReport) {
		boolean hasSendRecipients;

		// A null report counts as sent, so the caller deletes the file.
		if(aReport != null) {
			Intent theIntent = new Intent(Intent.ACTION_SEND);
			
			String theSubject = mApp.getTitle() + " " + MSG_SUBJECT_TAG;
			String theBody = "\n" + MSG_BODY + "\n\n" + aReport + "\n\n";
			
			theIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {MSG_SENDTO});
			theIntent.putExtra(Intent.EXTRA_TEXT, theBody);
			theIntent.putExtra(Intent.EXTRA_SUBJECT, theSubject);
			theIntent.setType("message/rfc822");
			
			// Returns false when no installed app handles message/rfc822.
			hasSendRecipients = mApp.getPackageManager().queryIntentActivities(theIntent, 0).size() > 0;
			if(hasSendRecipients) {
				mApp.startActivity(theIntent);
			}
		}
		else {
			hasSendRecipients = true;
		}
		
		return hasSendRecipients;
	}

	public void run() {
		sendDebugReportToAuthor();
	}
	
	public void submit(Throwable e)
	{
		String theErrReport = getDebugReport(e);
		saveDebugReport(theErrReport);
		// The report is saved before sending, so it stays on disk if sending fails.
		mApp.runOnUiThread(this);
	}
}
