/*
 * Plain holder for one picture row: its name, its image bytes and its class id, which picDB fills
 * and reads.
 */
package com.zaldefen.jichu.szktv.util;

public class picItem {

    private String picname;
    private byte[] picbyte;
    private int classId;
    
    

    public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public byte[] getPicbyte() {
		return picbyte;
	}

	public void setPicbyte(byte[] picbyte) {
		this.picbyte = picbyte;
	}

	public String getPicname() {
        return picname;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

	



}
