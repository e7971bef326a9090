/*
 * Saves and loads game progress as files in libGDX local storage. writeDB writes a fixed sequence
 * of Engine arrays and one Message flag, and readDB reads them back in the same order into the
 * same arrays. The two methods must therefore change together, and the arrays must keep their
 * lengths between a save and a load. writeSmsDB and readSmsDB copy the raw Message.PPData bytes to
 * and from a second file. The remaining helpers encode int arrays and vectors with one-byte length
 * prefixes, and a separate trio works on a fixed java.io.File path.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public final class Record
{
  static final String filename = "songgeaotemanrecord";
  static String smsName = "td_ppdata";
  static byte RECORDMAX = (byte)2;
  
  static FileHandle openRecord(String recordName)
  {
    return Gdx.files.local(recordName);
  }

  static InputStream openFileInput(String name)
  {
    InputStream is = null;
    
    FileHandle file = openRecord(name);
    is = file.read();

    return is;
  }

  static OutputStream openFileOutput(String name,int mode)
  {
  	OutputStream out = null;
  	FileHandle file = openRecord(name);
  	// write(false) truncates any existing file instead of appending, so every save replaces the
  	// whole record.
  	out = file.write(false);

    return out;
  }
  
  static void readSmsDB()
  {
    try
    {
      InputStream in = openFileInput(smsName);
      DataInputStream dis = new DataInputStream(in);
      // Fills PPData from the start of the file. Any failure to open or read is swallowed, and
      // PPData keeps its earlier bytes past whatever was read.
      dis.read(Message.PPData);
      dis.close();
    }
    catch(Exception e)
    {
    }
  }
  
  public static void writeSmsDB()
  {
    OutputStream baos = null;
    try
    {
      baos = openFileOutput(smsName,0);
      DataOutputStream dos=new DataOutputStream(baos);
      // Writes every byte of PPData, so the file is exactly PPData.length bytes long and readSmsDB
      // refills the same array.
      dos.write(Message.PPData);
      dos.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      StreamUtils.closeQuietly(baos);
    }
  }
  
  static boolean writeDB()
  {
    boolean result=false;
    OutputStream baos = null;
    try
    {
      baos = openFileOutput(filename, 0);
      DataOutputStream dos = new DataOutputStream(baos);
      
      // Record layout: each array's elements in the order shown, with ints taking 4 bytes and
      // booleans 1, ending with isSendProps7. For example, 5 high scores and 10 lock flags would
      // take 20 and 10 bytes.
      for(int i=0;i<Engine.highScore.length;i++)
        dos.writeInt(Engine.highScore[i]);
      for(int i=0;i<Engine.rankScore.length;i++)
        dos.writeInt(Engine.rankScore[i]);
      for(int i=0;i<Engine.rankLock.length;i++)
        dos.writeBoolean(Engine.rankLock[i]);
      for(int i=0;i<Engine.teachGameTool.length;i++)
        dos.writeBoolean(Engine.teachGameTool[i]);
      for(int i=0;i<Engine.takeBossCard.length;i++)
        dos.writeBoolean(Engine.takeBossCard[i]);
      for(int i=0;i<Engine.evoDegree.length;i++)
        dos.writeInt(Engine.evoDegree[i]);
      for(int i=0;i<Engine.shopNum.length;i++)
        dos.writeInt(Engine.shopNum[i]);
      
      dos.writeBoolean(Message.isSendProps7);
      
      baos.close();
      dos.close();
      
      // True only once every field has been written; any exception leaves the result false.
      result = true;
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	StreamUtils.closeQuietly(baos);
    }
    return result;
  }
  
  static boolean readDB()
  {
    boolean result=false;
    InputStream bais = null;

    try
    {
    	bais = openFileInput(filename);
      DataInputStream dis = new DataInputStream(bais);
      
      // Reads in exactly writeDB's order, using the arrays' current lengths. A file written with
      // other lengths shifts every later field.
      for(int i=0;i<Engine.highScore.length;i++)
        Engine.highScore[i] = dis.readInt();
      for(int i=0;i<Engine.rankScore.length;i++)
        Engine.rankScore[i] = dis.readInt();
      for(int i=0;i<Engine.rankLock.length;i++)
        Engine.rankLock[i] = dis.readBoolean();
      for(int i=0;i<Engine.teachGameTool.length;i++)
        Engine.teachGameTool[i] = dis.readBoolean();
      for(int i=0;i<Engine.takeBossCard.length;i++)
        Engine.takeBossCard[i] = dis.readBoolean();
      for(int i=0;i<Engine.evoDegree.length;i++)
        Engine.evoDegree[i] = dis.readInt();
      for(int i=0;i<Engine.shopNum.length;i++)
        Engine.shopNum[i] = dis.readInt();

      Message.isSendProps7 = dis.readBoolean();
      
      bais.close();
      dis.close();
      
      result=true;
    }				
    catch(Exception e)
    {
      // On failure the arrays keep whatever values were read before the exception, and false is
      // returned.
      StreamUtils.closeQuietly(bais);
    }
    return result;
  }

  public static boolean fileIsExists(){
    File f=new File("/data/data/com.songge.cs/files/cs_v1.0");
    return f.exists();
  }
  
  public static void createFile(){
    File f = new File("/data/data/com.songge.cs/files/cs_v1.0");
    if(!f.exists()){
      // mkdir makes a directory at that path, and fileIsExists then reports true.
      f.mkdir();
    }
  }
  
  public static void deleteFile(){
    File file = new File("/data/data/com.songge.cs/files/cs_v1.0");
    if (file.exists()) {
      file.delete();
    }
  }
  
  /**
   * Layout: one byte for the count, then for each element one byte for its length followed by that
   * many ints. Counts and lengths above 127 do not survive readVector, because readByte
   * sign-extends them.
   */
  static void writeVector(DataOutputStream dos,Vector<int[]> v) throws IOException
  {
    // A null vector and an empty vector both encode as one zero byte, which readVector turns into
    // an empty Vector, not null.
    if(v==null||v.size()==0)
    {
      dos.writeByte(0);
      return;
    }
      
    dos.writeByte(v.size());
    int[] temp;
    for(int i=0;i<v.size();i++)
    {
      temp=v.elementAt(i);
      dos.writeByte(temp.length);
      for(int j=0;j<temp.length;j++)
        dos.writeInt(temp[j]);
    }
  }
  
  static Vector readVector(DataInputStream dis) throws IOException
  {
    int[] temp;
    
    Vector v=new Vector();
    
    int len=dis.readByte();
    
    if(len==0)
    {
      return v;
    }
    
    int len2;
    for(int i=0;i<len;i++)
    {
      len2=dis.readByte();
      temp=new int[len2];
      for(int j=0;j<temp.length;j++)
        temp[j]=dis.readInt();
      v.addElement(temp);
    }
    
    return v;
  }
  
  /**
   * A null array, a null row and a zero-length row are all written as a 0 length byte. For
   * example, {{1,2},null} becomes the bytes 2, 2, two ints, 0.
   */
  static void writeArray(DataOutputStream dos,int[][] array) throws IOException
  {
    if(array==null)
    {
      dos.writeByte(0);
      return;
    }
    
    dos.writeByte(array.length);
    for(int i=0;i<array.length;i++)
    {
      if(array[i]==null)
      {
        dos.writeByte(0);
        continue;
      }
      
      dos.writeByte(array[i].length);
      for(int j=0;j<array[i].length;j++)
        dos.writeInt(array[i][j]);
    }
  }
  
  static int[][] readArray(DataInputStream dis) throws IOException
  {
    int[][] array = null;
    // Lengths come back through readByte, so values over 127 read as negative and new int[len]
    // then throws NegativeArraySizeException. A zero outer length returns null, even when an empty
    // array was written.
    int len=dis.readByte();
    
    if(len==0)
      return array;
    
    array=new int[len][];
    
    int tmp;
    for(int i=0;i<array.length;i++)
    {
      tmp=dis.readByte();
      // A zero row length leaves the row null, so a written int[0] row reads back as null.
      if(tmp==0)
      {
        continue;
      }
      
      array[i]=new int[tmp];
      for(int j=0;j<array[i].length;j++)
        array[i][j]=dis.readInt();
    }
    
    return array;
  }
  
  static void writeSingleArray(DataOutputStream dos,int[] array) throws IOException
  {
    if(array==null)
    {
      dos.writeByte(0);
      return;
    }
    
    dos.writeByte(array.length);
    for(int i=0;i<array.length;i++)
    {
      dos.writeInt(array[i]);
    }
  }
  
  static int[] readSingleArray(DataInputStream dis) throws IOException
  {
    int[] array = null;
    int len=dis.readByte();
    
    // An empty array written by writeSingleArray comes back as null, not as int[0].
    if(len==0)
      return array;
    
    array=new int[len];
    
    for(int i=0;i<array.length;i++)
    {
      array[i]=dis.readInt();
    }
    
    return array;
  }
  
  /**
   * Rows share the Vector's int[] objects, since copyInto copies references; an empty vector gives
   * null.
   */
  public static int[][] getVector(Vector v)
  {
    int len=v.size();
    int[][] temp;
    
    if(len==0)
      temp=null;
    else
    {
      temp=new int[len][];
      v.copyInto(temp);
    }
    
    return temp;
  }
}
