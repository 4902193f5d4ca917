/*
 * Checked exception type offering a no-argument constructor and one that takes a message.
 */
package com.daldatia.appManagement.platform;

public class UserNotFoundException extends Exception
{

    private Throwable nestedThrowable = null;

    public UserNotFoundException()
    {
        super();
    }

    public UserNotFoundException(String msg)
    {
        super(msg);
    }

}
