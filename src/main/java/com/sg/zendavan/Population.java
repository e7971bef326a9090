/*
 * Holds one fish group's spawn settings and its attack and hurt boxes. init must run before
 * setDefaultArea, because it sets the model id from Data.fishes that setDefaultArea reads.
 */
package com.sg.zendavan;

public class Population {
	int dbLine;
	int modle;//模型id
	int maxCount;//最大数量
	int beginRefreshTime;//开始刷间隔数
	int refreshSpan;//刷种群间隔数
	int refreshCountMax = 10;//刷新数最大值
	int refreshCountMin = 5;//刷新数最小值
	short initAi;
	short[] ai;//AIID
	int time;
	int speedX;
	int speedY;
	
	short attX;
	short attY;
	short attW = 30;
	short attH = 30;
	short hurtX;
	short hurtY;
	short hurtW = 200;
	short hurtH = 200;

	Population(){};
	
	 void init(int dbLine,int maxCount,int beginRefreshTime,int refreshSpan,int refreshCountMax,int refreshCountMin,short[] ai){
		 this.dbLine = dbLine;
		 this.modle = Data.fishes[this.dbLine].mode;
		this.maxCount = maxCount;
		this.beginRefreshTime = beginRefreshTime;
		this.refreshSpan = refreshSpan;
		this.refreshCountMax = refreshCountMax;
		this.refreshCountMin = refreshCountMin;
		this.ai = ai;
	}
	 
	 /**
	  * Row 0 of the model's Data.defaultArea entry is the attack box and row 1 the hurt box, each
	  * x, y, w, h. With no entry the defaults stay: a 30 by 30 attack box and a 200 by 200 hurt
	  * box, both at 0, 0.
	  */
	 void setDefaultArea(){
		 if(Data.defaultArea[this.modle] != null){
			 attX = Data.defaultArea[this.modle][0][0];
			 attY = Data.defaultArea[this.modle][0][1];
			 attW = Data.defaultArea[this.modle][0][2];
			 attH = Data.defaultArea[this.modle][0][3];
			 
			 hurtX = Data.defaultArea[this.modle][1][0];
			 hurtY = Data.defaultArea[this.modle][1][1];
			 hurtW = Data.defaultArea[this.modle][1][2];
			 hurtH = Data.defaultArea[this.modle][1][3];
		 }
	 }
}
