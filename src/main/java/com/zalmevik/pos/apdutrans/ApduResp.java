/*
 * Holds one card command's reply: the output data plus the two status-word bytes SWA and SWB.
 */
package com.zalmevik.pos.apdutrans;

public class ApduResp {
	private byte[]	dataOut = new byte[0];
	private byte SWA = (byte)0;
	private byte SWB;
	
	public byte[] getDataOut() {	return dataOut;	}
	/**
	 * A null argument becomes an empty array, so getDataOut does not return null.
	 */
	public void setDataOut(byte[] dataOut) {
        if(dataOut == null) {
            this.dataOut = new byte[0] ;
        } else {
            this.dataOut = dataOut;
        }
	}

	public byte getSWA() { return SWA; }
	public void setSWA(byte SWA) {
		this.SWA = SWA;
	}

	public byte getSWB() {
		return SWB;
	}
	public void setSWB(byte SWB) {
		this.SWB = SWB;
	}

}
