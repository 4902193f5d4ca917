package com.daldatia.appManagement.platform.view;

/**
 * Image loader shared by the views of one list; it holds no state of its own.
 */
public class AsyncImageLoader {
}
