/*
 * Loads one rank's event script from a binary file and runs its events each frame. loadScript
 * reads a resource table, then loadScriptDat fills rank info, enemy info, the events and the
 * string, int and short-array tables into tmp fields. loadScript then publishes these into the
 * live fields before freeTemp clears them. runScript honours Event.waitTime and otherwise runs the
 * rank's indexed events, where one alive event takes over the turn. loadTxt separately reads a
 * whole text file as UTF-8.
 */
package com.sg.zendavan;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script
{
  static String[] exp;
  static int[] bInt;
  static short[][] array;
  
  static String[] gExp;
  static int[] gBInt;
  static short[][] gArray;
  
  static short[] eventIndex;
  static short[] rankInfo;
  static short[][] enemyInfo;
  static short[][] resData;
  static Event[] events;
  static int initEventIndex=-1;
  static boolean isUserCtrl=true;
  
  static int curEvent=-1;
  static int curGEvent=-1;

  static String[] tmpExp;
  static int[] tmpBInt;
  static short[][] tmpArray;
  
  static Event[] gEvents;
  static byte[] gEventIndex;
  
  static short[] tmpIndex;
  static Event[] tmpEvent;
  
  /**
   * exp, bInt, array and resData stay referenced after this call.
   */
  public static void free()
  {
    freeTemp();
  
    eventIndex=null;
    events=null;
  }
  
  public static void initScriptVar()
  {
    for(int i=0;i<Variable.scriptVar.length;i++)
    {
      Variable.scriptVar[i]=0;
    }
  }
    
  public static void runScript() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
  {
    // A positive waitTime uses up the whole frame, so both script passes are skipped.
    if(Event.waitTime>0)
    {
      Event.waitTime--;
      return;
    }
    
    if(curGEvent==-1)
      runRankScript();
    
    if(curEvent==-1)
      runGlobalScript();
  }
    
  private static void runRankScript() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
  {    
    curEvent=-1;
    
    // Finds the first alive event in eventIndex order, and curEvent holds its position in
    // eventIndex, not the event number. With eventIndex {2,5,7} and event 5 alive, curEvent is 1
    // and only events[5] runs.
    for(int i=0;i<eventIndex.length;i++)
    {
      if(events[eventIndex[i]].eventIsAlive)
      {
        curEvent=i;
        break;
      }
    }
      
    // When no event is alive, every indexed event gets a run call this frame.
    if(curEvent==-1)
    {
      for(int i=0;i<eventIndex.length;i++)
      {
        events[eventIndex[i]].run();
      }
      return;
    }
    else
      events[eventIndex[curEvent]].run();
  }  
  
  private static void runGlobalScript() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
  {
    
  }
  
  public static boolean runInitEvent() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
  {
    // A rank without a type 0 event counts as initialised straight away.
    return initEventIndex==-1 || events[initEventIndex].runInitEvent();
  }
  
  public static void loadRes() throws IOException
  {
    int len;
    String[] temp;
    for(int i=0;i<resData.length;i++)
    {
      len=resData[i].length-1;
      temp=new String[len];
      for(int j=0;j<len;j++)
        temp[j]=""+resData[i][j+1];
    }
  }
  
  public static void loadScript(int gameRank) throws Exception
  {
    isUserCtrl=true;
    
    eventIndex = null;
    initEventIndex = -1;

    // File layout: a byte count of resource rows, each row a byte length and that many shorts,
    // then the sections loadScriptDat reads.
    DataInputStream dis=Tools.openFile("scene/"+gameRank+".spt");
    
    byte resLen=dis.readByte();
    resData=new short[resLen][];
    int tmpLen;
    for(int i=0;i<resLen;i++)
    {
      tmpLen=dis.readByte();
      resData[i]=new short[tmpLen];
      for(int j=0;j<tmpLen;j++)
      {
        resData[i][j]=dis.readShort();
      }
    }
    
    loadScriptDat(dis,true,true,true);
    
    eventIndex = tmpIndex;
    exp=tmpExp;
    bInt=tmpBInt;
    array=tmpArray;
    
    // This must come before freeTemp, which nulls rankInfo.
    Engine.initRank(rankInfo);
    
    events = tmpEvent;
    
    for(int i=0;i<events.length;i++)
    {
      // endInit is called only once exp, bInt and array already hold this rank's tables.
      events[i].dataType=Event.DT_LOCAL;
      events[i].endInit();
    }
    
    dis.close();
    
    freeTemp();
  }
  
  public static String[] filter(String[] str)
  {
    // Keeps the first occurrence of each string in input order, comparing with equals:
    // {"a","b","a"} gives {"a","b"}.
    Vector v=new Vector();
    for(int i=0;i<str.length;i++)
    {
      if(!v.contains(str[i]))
        v.addElement(str[i]);
    }
    
    String[] temp=new String[v.size()];
    v.copyInto(temp);
    
    return temp;
  }
  
  private static void freeTemp()
  {    
    rankInfo=null;
    enemyInfo=null;

    tmpEvent = null;
    tmpIndex=null;
    tmpExp=null;
    tmpBInt=null;
    tmpArray=null;
  }
  
  private static void loadScriptDat(DataInputStream dis,boolean hasRankInfo,boolean hasEnemyInfo,boolean hasEvent) throws Exception
  {
    int len;
    if(hasRankInfo)
    {
      len=dis.readShort();           
      rankInfo=new short[len];
      System.out.println(len+"____________rankInfo:"+len);
      for(int i=0;i<len;i++)
      {
        rankInfo[i]=dis.readShort();
      }
    }
    
    if(hasEnemyInfo)
    {
      len=dis.readShort();
      enemyInfo=new short[len][];
      System.out.println("____________sprite len:"+len);

      for(int i=0;i<enemyInfo.length;i++)
      {
        len=dis.readShort();
        enemyInfo[i]=new short[len];
        for(int j=0;j<enemyInfo[i].length;j++)
        {
          enemyInfo[i][j]=dis.readShort();
        }
      }
    }
        
    if(hasEvent)
    {
      len=dis.readShort();
      Vector v=new Vector();
      tmpEvent=new Event[len];
      short[][] orders;
      for(int i=0;i<len;i++)
      {
        tmpEvent[i] = new Event();
          
        // Each event record is a prop list, then an order count with each order's length and
        // shorts. init receives the orders before prop[0] is read as the event type.
        int tLen=dis.readShort();
        tmpEvent[i].prop=new short[tLen];
        for(int j=0;j<tLen;j++)
        {
          tmpEvent[i].prop[j]=dis.readShort();
        }
        
        int orderLen=dis.readShort();
        orders=new short[orderLen][];
        int pLen;
          
        for(int j=0;j<orderLen;j++)
        {
          pLen=dis.readShort();
          orders[j]=new short[pLen];
          
          for(int k=0;k<pLen;k++)
          {
            orders[j][k]=dis.readShort();
          }
        }
          
        tmpEvent[i].init(orders);
          
        // Events whose type is 1 or 3 go into the run index; type 0 becomes the init event, and a
        // later type 0 replaces an earlier one.
        switch(tmpEvent[i].getInt(tmpEvent[i].prop[0]))
          {
          case 1:
          case 3:
            // Event numbers are kept as strings in the Vector and parsed back into shorts below.
            v.addElement(""+i);
            break;
          case 0:
            initEventIndex=i;
            break;
          }
      }
      
      // A script with no type 1 or 3 event leaves tmpIndex, and so eventIndex after loading, null.
      if(!v.isEmpty())
      {
        tmpIndex=new short[v.size()];
        for(int i=0;i<tmpIndex.length;i++)
          tmpIndex[i]=Short.parseShort(v.elementAt(i).toString());
      }        
    }  
      
    len=dis.readShort();
    tmpExp=new String[len];
    byte[] buff;
    int bLen;
    for(int i=0;i<len;i++)
    {
      // Each string is a short byte length followed by that many UTF-8 bytes. readFully blocks
      // until the buffer is full or throws EOFException.
      bLen=dis.readShort();
      buff=new byte[bLen];
      dis.readFully(buff);
      tmpExp[i] = new String(buff,"UTF-8");
    }
      
    len=dis.readShort();
    tmpBInt=new int[len];
    for(int i=0;i<len;i++)
    {
      tmpBInt[i]=dis.readInt();
    }
      
    len=dis.readShort();
    tmpArray=new short[len][];
    int aLen;
    for(int i=0;i<len;i++)
    {
      aLen=dis.readShort();
      tmpArray[i]=new short[aLen];
      for(int j=0;j<aLen;j++)
      {
        tmpArray[i][j]=dis.readShort();
      }
    }
    // Resolves rankInfo[1] through the newly read tmpExp, so this needs hasRankInfo and at least
    // two rank entries.
    System.out.println("______________rank :"+Variable.getString(rankInfo[1],tmpExp));
  }
  
  static String loadTxt(String name) {
  	String strReturn = null;
  	InputStream is = Tools.openFile(name);
  	ByteArrayOutputStream baos = new ByteArrayOutputStream();
  	DataOutputStream dos = new DataOutputStream(baos);
  	
		try {
			byte[] buffer = new byte[2048];
			while (true) {
				// Collects 2048-byte chunks until read reports end of stream, then decodes
				// everything at once so multi-byte UTF-8 characters split across chunks stay
				// intact. Any exception returns null.
				int len = is.read(buffer);
				if (len > 0) {
					dos.write(buffer, 0, len);
				} else {
					break;
				}
			}
			
			strReturn = new String(baos.toByteArray(),"UTF-8");

			is.close();
			dos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
  	return strReturn;
  }

}
