/*
 * Holds an outgoing card command for IcCard.Icc_IsoCommand: the command header bytes, the Lc
 * length, the input data and the expected response length Le.
 */
package com.zalmevik.pos.apdutrans;

public class ApduSend {
	private byte[]	command = new byte[0];
	private short lc = (short)0;
	private byte[]	dataIn = new byte[0];
	private short le = (short)0;

	public byte[] getCommand() {
		return command;
	}
	public void setCommand(byte[] command) {
		this.command = command;
	}
	
	public byte[] getDataIn() {
		return dataIn;	}
	/**
	 * Null is ignored and the previous array is kept.
	 */
	public void setDataIn(byte[] dataIn) {
        if(dataIn != null){
            this.dataIn = dataIn;
        }
	}

	public short getLe() {	return le;	}
	public void setLe(short le) {	this.le = le;	}
	
	public short getLc() {	return lc;	}
	public void setLc(short lc) {	this.lc = lc;	}

}
