/*
 * Wraps the binder interface of the "pos" system service to drive the SP comm port and numbered
 * USB tty ports. Port methods that return int mostly report a missing binder, a RemoteException or
 * a failing service result as a negative code counted down from ERROR_SPCOMM. The read and write
 * methods loop on the service call, summing partial transfers until the requested count is reached
 * or the elapsed time exceeds the timeout, and log each chunk in hex. The single instance is
 * created lazily and keeps the binder it got in its constructor.
 */
package com.zalmevik.pos.spcomm;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import cn.com.android.pos.IPosManager;

import com.zalmevik.pos.util.BytesUtil;

public class SPManager {
	//error code
		public final static int ERROR_SUCCESS				= 0;
		/**
		 * This is the base of the error range: SPManager uses -101 through -108, and SPComm
		 * derives its own codes below it.
		 */
		public final static int ERROR_SPCOMM				= -100;
		public final static int ERROR_SPCOMM_SERV			= ERROR_SPCOMM - 1;
		public final static int ERROR_SPCOMM_OPEN			= ERROR_SPCOMM - 2;
		public final static int ERROR_SPCOMM_SETPARA		= ERROR_SPCOMM - 3;
		public final static int ERROR_SPCOMM_WRITE			= ERROR_SPCOMM - 4;
		public final static int ERROR_SPCOMM_READ			= ERROR_SPCOMM - 5;
		public final static int ERROR_SPCOMM_WRTIMEO		= ERROR_SPCOMM - 6;
		public final static int ERROR_SPCOMM_RDTIMEO		= ERROR_SPCOMM - 7;
		public final static int ERROR_SPCOMM_OTHER			= ERROR_SPCOMM - 8;
		
	    public static final String TAG = "SPManager";
	    
	private static SPManager spm = null;
    private IPosManager mIPosManager = null;

	
	private SPManager()
	{
		// When getService finds no "pos" service, the stub yields null, and the port methods check
		// for that before each call.
		mIPosManager = IPosManager.Stub.asInterface(ServiceManager.getService("pos"));

	}
	
	public  static SPManager getInstance()
	{
		if(spm == null)
			spm = new SPManager();
		
		return spm;
	}
	
    public IPosManager getIPosManager() {
        return mIPosManager;
    }
	
	/**
	 * Logs at debug level under TAG, with the tag argument as a message prefix; aLength is clipped
	 * to the buffer's size.
	 */
	public void logHex(String tag, byte[] buffer, int aLength) {
		byte[] arrayOfByte = BytesUtil.subBytes(buffer, 0,
				Math.min(buffer.length, aLength));
		String str = BytesUtil.bytes2HexString(arrayOfByte);
		Log.d(TAG,tag+str);
	}
	
	/**
	 * Any non-negative service result counts as success, while a negative result or a
	 * RemoteException becomes ERROR_SPCOMM_OPEN.
	 */
	public int openSpCommPort()
	{
		int retv = 0;
		
		try {
		        if (mIPosManager != null)
		            retv = mIPosManager.OpenSpCommPort();
		        else
		            return ERROR_SPCOMM_SERV;
		        
		} catch (RemoteException e) {
		        e.printStackTrace();
		        retv = -1;
		}
		
		if (retv < 0) {
		        return ERROR_SPCOMM_OPEN;
		} else {
		        return ERROR_SUCCESS;
		}
	}

	/**
	 * Failures are only printed, and callers get no result.
	 */
	public void closeSpCommPort() {
		try {
			if (mIPosManager != null) {
				mIPosManager.CloseSpCommPort();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public int setSpCommPortParams(byte[] params, int len)
	{
		int retv = 0;
		
		try {
		        if (mIPosManager != null)
		            retv = mIPosManager.SetSpCommPortParams(params, len);
		        else
		            return ERROR_SPCOMM_SERV;
		        
		} catch (RemoteException e) {
		        e.printStackTrace();
		        retv = -1;
		}
		
		if (retv < 0) {
		        return ERROR_SPCOMM_SETPARA;
		} else {
		        return ERROR_SUCCESS;
		}
	}
	
	/**
	 * Each pass asks the service for the bytes still missing, into a scratch buffer 30 bytes
	 * longer than len, and copies at most len bytes in total into buf. Zero-byte reads keep
	 * polling, with no pause, until timeOut milliseconds pass. For example, with len 3, reads of 2
	 * and then 1 bytes return 3.
	 */
	public int readSpCommPort(byte[] buf, int len, long timeOut)
    {
		int retLen = 0;
        int readLen = 0; 
        
        byte[] buf_recv = new byte[len+30];//MAX
        long endTime = 0;
        
        long startTime = System.currentTimeMillis();
	
        
	try{
	    while(true) // retry;
	    {
		        if (mIPosManager != null)
		            readLen = mIPosManager.ReadSpCommPort(buf_recv, len - retLen);
		        else
		            return ERROR_SPCOMM_SERV;
			
				// A negative service result ends the read with the count gathered so far, possibly
				// 0, rather than an error code.
				if(readLen < 0)
				{
					return retLen;
				}
				else if(readLen > 0)
				{	
					 logHex("read:",buf_recv,readLen);
					
					 if((retLen+readLen) > len)
						 System.arraycopy(buf_recv, 0, buf, retLen, len-retLen);//MAX
					 else
						 System.arraycopy(buf_recv, 0, buf, retLen, readLen);//MAX
						
					 // retLen sums the service's counts, so the returned value can exceed len if a
					 // read returns more than was asked, though buf receives only len bytes.
					 retLen += readLen;
					 
					 if(retLen >= len)
					 {
						 return retLen;
					 }
				}
				
				endTime = System.currentTimeMillis();
				
				if((endTime - startTime) > timeOut)
				{
					return ERROR_SPCOMM_RDTIMEO;
				}
				
				if(retLen >= len)
				{
					return retLen;
				}
						}
					
		        } catch (RemoteException e) {
		            e.printStackTrace();
                return ERROR_SPCOMM_READ;
		        }
	
	}
	
	/**
	 * Each pass re-slices buf from the first unsent byte and offers the rest to the service.
	 * Partial writes advance retLen, and zero-byte writes retry until timeOut milliseconds pass;
	 * completion requires retLen to equal len exactly.
	 */
	public int writeSpCommPort(byte[] buf, int len, long timeOut)
    {
        int retLen = 0;
        int writeLen = 0;
        long endTime = 0;
        long startTime = System.currentTimeMillis();
		try {
			while (true) {
			    	
				byte[] tmpput = BytesUtil.subBytes(buf, retLen, len - retLen);

				        if (mIPosManager != null) 
				            writeLen = mIPosManager.WriteSpCommPort(tmpput, len - retLen);
				        else 
				            return ERROR_SPCOMM_SERV;									
				        
				// A negative count aborts at once, and a RemoteException falls through to
				// ERROR_SPCOMM_WRITE below.
				if (writeLen < 0) {
					return ERROR_SPCOMM_WRITE;
				}
				logHex("write:",tmpput,writeLen);
				
				if (writeLen > 0)
				    retLen += writeLen;

				if (retLen == len)
				{				
					return retLen;
				}

				endTime = System.currentTimeMillis();

				if ((endTime - startTime) > timeOut)
				{
					return ERROR_SPCOMM_WRTIMEO;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR_SPCOMM_WRITE;
		
	}

	public void flushSpCommPort()
	{
	     try {
	            if (mIPosManager != null)
	                mIPosManager.FlushSpCommPort();
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	}
	

	/**
	 * Uses the same result mapping as openSpCommPort, for the tty port selected by index.
	 */
	public int openUsbTtyPort(int index)
	{
		int retv = 0;
		try {
            if (mIPosManager != null)
                retv = mIPosManager.OpenUsbTtyPort(index);
            else
                return ERROR_SPCOMM_SERV;
            
        } catch (RemoteException e) {
                e.printStackTrace();
                retv = -1;
        }
		
		if (retv < 0) {
            return ERROR_SPCOMM_OPEN;
		} else {
            return ERROR_SUCCESS;
		}
		
	}
	
	public void closeUsbTtyPort(int index) {
		try {
			if (mIPosManager != null) {
				mIPosManager.CloseUsbTtyPort(index);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs a 20-byte block: the word 0x12340001 at offset 0, baudrate at 4, datebit at 8, and at
	 * 12 evenbit shifted into the second byte with stopbit in the low byte; bytes 16 to 19 stay
	 * zero. For example, evenbit 1 and stopbit 1 pack as 0x0101. The byte order is whatever
	 * BytesUtil.int2Bytes produces.
	 */
	public int setUsbTtyPortParams(int index,int baudrate,int datebit, int evenbit, int stopbit) {
		int retv = 0;
		try {
            if (mIPosManager != null) {
                byte[] params = new byte[20];
                System.arraycopy(BytesUtil.int2Bytes(0x12340001), 0, params, 0, 4);
                System.arraycopy(BytesUtil.int2Bytes(baudrate), 0, params, 4, 4);
                System.arraycopy(BytesUtil.int2Bytes(datebit), 0, params, 8, 4);
                System.arraycopy(BytesUtil.int2Bytes((evenbit<<8)|stopbit), 0, params, 12, 4);
                retv = mIPosManager.SetUsbTtyPortParams(index, params, params.length);
            } else {
                return ERROR_SPCOMM_SERV;
            }
		} catch (RemoteException e) {
			retv = -1;
			e.printStackTrace();
		}
		if (retv < 0) {
			return SPManager.ERROR_SPCOMM_SETPARA;
		} else {
			return SPManager.ERROR_SUCCESS;
		}	
	}
	
	/**
	 * Unlike readSpCommPort, this does not return on a negative service result and keeps polling
	 * until len bytes arrive or timeoutMs passes. A RemoteException leaves the loop and yields
	 * ERROR_SPCOMM_READ.
	 */
	public int readUsbTtyPort(int index,byte[] buf, int len, long timeoutMs) {

		int retLen = 0;
		int readLen = 0;
		long endTime = 0;
		
		byte[] buf_recv = new byte[len + 30];
		long startTime = System.currentTimeMillis();

		try {
			while (true) {
			    if (mIPosManager != null)
			        readLen = mIPosManager.ReadUsbTtyPort(index,buf_recv,len - retLen);
			    else
			        return ERROR_SPCOMM_SERV;
				
				if (readLen > 0) {
					logHex("ttyRead:", buf_recv, readLen);
					
					if ((retLen + readLen) > len)
						System.arraycopy(buf_recv, 0, buf,retLen , len - retLen);
					else
						System.arraycopy(buf_recv, 0, buf, retLen, readLen);

					retLen += readLen;
					if (retLen >= len)
						return retLen;
				}
				endTime = System.currentTimeMillis();
				if ((endTime - startTime) > timeoutMs) {
		            return ERROR_SPCOMM_RDTIMEO;
				}

				if (retLen >= len) {
					return retLen;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

        return ERROR_SPCOMM_READ;

	}

	/**
	 * Runs the same loop as writeSpCommPort for the indexed tty port, checking the binder inside
	 * each pass.
	 */
	public int writeUsbTtyPort(int index,byte[] buf, int len, long timeoutMs) {

		int retLen = 0;
		int writeLen = 0;
		
		long endTime = 0;
		long startTime = System.currentTimeMillis();
		try {
			while (true) {

				byte[] tmpput = BytesUtil.subBytes(buf, retLen, len - retLen);

				if (mIPosManager != null) {
				    
					writeLen = mIPosManager.WriteUsbTtyPort(index,tmpput, len - retLen);
					
					if(writeLen < 0)
						return ERROR_SPCOMM_WRITE;
					
					logHex("ttyWrite:", tmpput,writeLen);
					if (writeLen > 0) {
						retLen += writeLen;
					}

					if (retLen == len) {
						return retLen;
					}

					endTime = System.currentTimeMillis();
					if ((endTime - startTime) > timeoutMs) {
			            return ERROR_SPCOMM_WRTIMEO;
					}
				} else {
                    return ERROR_SPCOMM_SERV;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return ERROR_SPCOMM_WRITE;
	}
	
	/**
	 * Succeeds only when the service returns exactly 0; a null binder, a RemoteException or any
	 * other result gives ERROR_SPCOMM_OTHER.
	 */
	public int flushUsbTtyPort(int index)
	{
        try {
            if (mIPosManager != null) {
                if(mIPosManager.FlushUsbTtyPort(index) == 0)
                    return SPManager.ERROR_SUCCESS;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_SPCOMM_OTHER;
	}
	
	/**
	 * Uses the same result mapping as flushUsbTtyPort, for the service's TcdrainUsbTtyPort call.
	 */
	public int tcdrainUsbTtyPort(int index)
	{
        try {
            if (mIPosManager != null) {
                if(mIPosManager.TcdrainUsbTtyPort(index) == 0)
                    return SPManager.ERROR_SUCCESS;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_SPCOMM_OTHER;
	}
}
