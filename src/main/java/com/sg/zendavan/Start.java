/*
 * A collectible star that is launched from a point, slows while rising, falls, and is collected
 * when it overlaps the role's attack box. run moves it each tick, then either clamps it to a floor
 * line or checks collection and removal, depending on Engine.pickUpStart.
 */
package com.sg.zendavan;

public class Start
{
  /**
   * One bob cycle of 14 vertical offsets, rising from -3 to 3 and back.
   */
  static int[] ty = new int[]{-3,-2,-1,0,1,2,3,3,2,1,0,-1,-2,-3};
  
  int x,y;
  int speedX,speedY,initSpeedY;
  int upDownTime=0;

  Start()
  {
    
  }
  
  void init(int x,int y)
  {
    this.x=x;
    this.y=y;
    speedY=Tools.nextInt(-10,-15);
    initSpeedY = speedY;
    // Horizontal speed equals the launch speed's size and doubles back toward the map from an
    // edge: speedY -12 gives speedX 12, or -24 at x >= mapW and 24 at x <= 0.
    speedX=Math.abs(speedY);
    
    if(x>=Map.mapW)
      speedX=Math.abs(speedY)*-2;
    if(x<=0)
      speedX=Math.abs(speedY)*2;
  }
  
  void initXY(int x,int y)
  {
    this.x=x;
    this.y=y;
    speedY=Tools.nextInt(-15,-20);
    initSpeedY = speedY;
    speedX = 0;
  }
 
  void paint()
  {
    int layer = 3000;
    if(Engine.pickUpStart)
    {
      Tools.addGridImage(Tools.D_MIDMENU, 2, x, y+ty[upDownTime%14],  1, 4, 0, GMIDlet.gameIndex%4, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
      upDownTime++;
      // Wrapping from 1401 to 1 keeps the bob continuous, since 1400 % 14 is 0 and the next frame
      // uses offset 1.
      if(upDownTime>1400)
        upDownTime=1;
    }
    else
      Tools.addGridImage(Tools.D_MIDMENU, 2, x, y,  1, 4, 0, GMIDlet.gameIndex%4, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
  }
  
  void run()
  {
    // With speedY -12 and speedX 12, both step to 0 after 12 ticks. speedY then becomes 12 and the
    // star falls straight down.
    if(speedY<0)
    {
      speedY++;
      if(speedX!=0)
        speedX-=Integer.signum(speedX);
    }
    if(speedY==0)
    {
      speedY = Math.abs(initSpeedY);
      speedX=0;
    }
    
    x+=speedX;
    y+=speedY;
    if(Engine.pickUpStart)
    {
      y=Math.min(y, Map.setOffY+372);
    }
    else
    {
      eatStart();
      if(y>Map.mapH+50)
        Engine.starts.remove(this);
    }
  }
  
  void eatStart()
  {
    if(isEate())
    {
      SSound.playSound("eatanimal.ogg");
      Engine.starts.remove(this);
      Engine.flyScore.addElement(new int[]{10*(Role.doubleGrowUp?2:1),x,y,0,0});
      Engine.takeStartCount++;
      Engine.role.setStatus((byte)-2);
    }
  }
    
  boolean isEate()
  {
    boolean hit=false;
    // When the role faces direction 3 the attack box extends from attX; otherwise it is mirrored
    // around role.x, as Role.isEate places it. The star's hit box is 30x30, centred on (x, y).
    if(Engine.role.dir==3)
    {
      hit=Tools.hit(x-15,y-15,30,30, Engine.role.x+Engine.role.attX,Engine.role.y+Engine.role.attY-Engine.role.attH,Engine.role.attW,Engine.role.attH);
    }
    else
    {
      hit=Tools.hit(x-15,y-15,30,30, Engine.role.x-Engine.role.attX-Engine.role.attW,Engine.role.y+Engine.role.attY-Engine.role.attH,Engine.role.attW,Engine.role.attH);
    }
    return hit;
  }
}
