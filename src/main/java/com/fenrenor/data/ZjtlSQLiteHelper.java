/*
 * Lazily created singleton around one private SQLite database holding three single-column tables.
 * init must run first, because the database field is null until then. The methods that catch
 * Exception then just return defaults, while updateLastLoginServer would throw. Each table is used
 * as a single row: the getters insert a default row when the table is empty, and the writers
 * update every row at once.
 */
package com.fenrenor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ZjtlSQLiteHelper {

	private static ZjtlSQLiteHelper Instance = null;  
	private SQLiteDatabase mSQLiteDatabase = null;
	private static final String DATABASE_NAME = "zjtl.db";
	
	
	private ZjtlSQLiteHelper()
	{
	}

	/**
	 * synchronized stops two threads from each creating an instance. The instance does not open
	 * the database until init is called.
	 */
	public static synchronized ZjtlSQLiteHelper getInstance()
	{
		if (Instance == null)
		{
			Instance = new ZjtlSQLiteHelper();
		}

		return Instance;
	}

	public void init(Context aContext)
	{
		createDataBase(aContext);
		createTable();
	}

	private void createDataBase(Context aContext)
	{
		mSQLiteDatabase = aContext.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
	}

	/**
	 * Failures are swallowed, so a table that could not be created only shows up later as queries
	 * that fall back to their defaults.
	 */
	private void createTable()
	{
		Log.v("GameSQLiteHelper", "GameSQLiteHelper onCreate");

		try {
		mSQLiteDatabase
				.execSQL("create table if not exists tb_setup(music integer)");
		
		mSQLiteDatabase
		 	.execSQL("create table if not exists tb_last_server(server_id integer)");
		
		mSQLiteDatabase
        	.execSQL("create table IF NOT EXISTS tb_logincount (logincount integer)");
		
		} catch (Exception e) {
		}
	}

	private void execSql(String aSql)
	{
		try
		{
			mSQLiteDatabase.execSQL(aSql);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	// 读取上次登录的服务器ID，表为空时插入默认值0
	public int getLastLoginServer()
    {
		int server_id = 0;

		try {
			    Cursor result = mSQLiteDatabase.rawQuery("select server_id from tb_last_server", null);
			    // The row count is read before the cursor is closed, so the default row can be
			    // inserted afterwards. An empty table returns 0 and gains one row holding 0.
			    int sqlcount = result.getCount();

			    result.moveToFirst();
			    if (result.isAfterLast() == false)
	            {
	                server_id = result.getInt(0);
	            }

			    result.close();
			    
	            if (sqlcount <= 0)
	            {
	                String sql = "insert into tb_last_server (server_id) values (0)";
	                mSQLiteDatabase.execSQL(sql);	               
	            }

			} catch (Exception e) {
			} 
		
		return server_id;
    }
         
    
    public void updateLastLoginServer(int aServerId)
    {   	       	    
		// This sets server_id on every row, and changes nothing until getLastLoginServer has
		// inserted the default row.
		mSQLiteDatabase.execSQL("update tb_last_server set server_id="+aServerId);              
    }

	

	// 读取登录次数，无记录时写入0
    public int getLoginCount()
    {
		int value = 0;

		try {
			    Cursor result = mSQLiteDatabase.rawQuery("select logincount from tb_logincount", null);
			    int sqlcount = result.getCount();

	            result.moveToFirst();
	            if (result.isAfterLast() == false)
	            {
	                value = result.getInt(0);
	                result.close();
	            }
	            else
	            {
	                // A row holding 0 is written when the table is empty, so later setLoginCount
	                // calls update it rather than add a second row.
	                result.close();

	                if (sqlcount > 0)
	                {
	                    updateLoginCount(value);
	                }
	                else
	                {
	                	insertLoginCount(value);
	                }
	            }
			} catch (Exception e) {
			} 
		return value;
    }
         
    
    /**
     * Picks update or insert depending on whether any row exists, which keeps the table at one row
     * as long as it started with at most one.
     */
    public void setLoginCount(int aLoginCount)
    {    	
    	try
    	{
    		Cursor result = mSQLiteDatabase.rawQuery("select logincount from tb_logincount", null);
    		int sqlcount = result.getCount();
    		result.close();

    		if (sqlcount > 0)
    		{
    			updateLoginCount(aLoginCount);
    		}
    		else
    		{
    			insertLoginCount(aLoginCount);
    		}
    	} catch (Exception e)
    	{
    	}

    }
    
    private void updateLoginCount(int aLoginCount)
    {
    	try
    	{
    		String sql = "update tb_logincount set logincount=" + aLoginCount;
    		mSQLiteDatabase.execSQL(sql);
    	} catch (Exception e)
    	{
    	}

    }
    
    private void insertLoginCount(int aLoginCount)
    {
    	try
    	{
    		String sql = "insert into tb_logincount(logincount) values(" + aLoginCount
    				+ ")";
    		mSQLiteDatabase.execSQL(sql);
    	} 
    	catch (Exception e)
    	{
    	}
    }

}
