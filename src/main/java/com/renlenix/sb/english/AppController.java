/*
 * Keeps a static reference to the Application, its context and the shared HadithDao, all set in
 * onCreate, so other classes reach the database through getInstance().getRepository().
 */
package com.renlenix.sb.english;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.renlenix.sb.english.database.HadithDao;

public class AppController extends Application {

  @SuppressLint("StaticFieldLeak")
  private static AppController instance;

  private Context appContext;

  private HadithDao repository;

  public static synchronized AppController getInstance() {
    return instance;
  }

  public Context getAppContext() {
    return appContext;
  }

  /**
   * Opens the repository on every call before handing it out.
   */
  public HadithDao getRepository() {
    repository.open();
    return repository;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    appContext = getApplicationContext();
    repository = HadithDao.getInstance(appContext);
  }

  @Override
  public void onLowMemory() {
    System.gc();
    super.onLowMemory();
  }
}
