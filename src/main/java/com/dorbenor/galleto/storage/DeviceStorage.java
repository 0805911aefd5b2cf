/*
 * Reports total and free bytes of the internal data partition and of primary external storage,
 * multiplying StatFs block counts by block size. From API 18 it uses the long getters; on older
 * releases it uses the int getters, widened to long before multiplying. The two external methods
 * return -1 unless external storage is mounted, read-write or read-only.
 */
package com.dorbenor.galleto.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceStorage
{	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public long getTotalInternal() 
	{
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize;
	    long totalBlocks;
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
	    {
	        blockSize = stat.getBlockSizeLong();
	        totalBlocks = stat.getBlockCountLong();
	    } 
	    else 
	    {
	        blockSize = stat.getBlockSize();
	        totalBlocks = stat.getBlockCount();
	    }

	    // Both operands are long, so the product does not wrap: 1,000,000 blocks of 4096 bytes
	    // gives 4,096,000,000, past the int maximum of 2,147,483,647.
	    return totalBlocks * blockSize;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public long getTotalExternal() 
	{
		// -1 stays as the result when isUseSdCard finds no mounted external storage.
		long totalSize = -1;
		
	    if (isUseSdCard()) 
	    {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getPath());
	        long blockSize;
	        long totalBlocks;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
	        {
	            blockSize = stat.getBlockSizeLong();
	            totalBlocks = stat.getBlockCountLong();
	        } 
	        else 
	        {
	            blockSize = stat.getBlockSize();
	            totalBlocks = stat.getBlockCount();
	        }
	        
	        totalSize = totalBlocks * blockSize;

	    } 
	    
	    return totalSize;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public long getRemainInternal() 
	{
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize;
	    long availableBlocks;
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
	    {
	        blockSize = stat.getBlockSizeLong();
	        availableBlocks = stat.getAvailableBlocksLong();
	    } 
	    else 
	    {
	        blockSize = stat.getBlockSize();
	        availableBlocks = stat.getAvailableBlocks();
	    }
	    
	    // Available blocks are those open to ordinary apps, so this can be less than total minus
	    // used.
	    return availableBlocks * blockSize;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public long getRemainExternal() 
	{
		long remainSize = -1;
		
	    if (isUseSdCard()) 
	    {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getPath());
	        
	        long blockSize;
	        long availableBlocks;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
	        {
	            blockSize = stat.getBlockSizeLong();
	            availableBlocks = stat.getAvailableBlocksLong();
	        } 
	        else 
	        {
	            blockSize = stat.getBlockSize();
	            availableBlocks = stat.getAvailableBlocks();
	        }
	        
	        remainSize = availableBlocks * blockSize;
	    } 
	    
	    return remainSize;
	}
	
	/**
	 * True for both mounted and mounted-read-only states, so a read-only card still reports its
	 * sizes.
	 */
	private boolean isUseSdCard() {
        String state = Environment.getExternalStorageState();
       
        return Environment.MEDIA_MOUNTED.equals(state) ||
        		Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
