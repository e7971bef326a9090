/*
 * Provides integer trigonometry on whole degrees with results scaled by RATIO, an integer square
 * root scaled by 100, and a point-in-rectangle test. sin and cos read a 360-entry table filled
 * once in the static block. angle first takes a direction code from getExactQD. getAngleArea turns
 * that code into a start degree. angle then computes x over length through sqrt and scans 90 table
 * entries for a match or bracket. Nothing changes after class loading.
 */
package com.sg.zendavan;

public class GMath 
{

    /**
     * One entry per whole degree from 0 to 359, holding the sine scaled by RATIO; index 90 holds
     * 4096 and index 270 holds -4096.
     */
    static short[] sinTable ;
    /**
     * Fixed-point scale: a table value of 4096 stands for 1, so 2896 at index 45 stands for about
     * 0.707.
     */
    static final short RATIO = 4096;
    static
    {
        sinTable = new short[360];
        sinTable[0] = 0;sinTable[1] = 71;sinTable[2] = 142;sinTable[3] = 214;
        sinTable[4] = 285;sinTable[5] = 356;sinTable[6] = 428;sinTable[7] = 499;
        sinTable[8] = 570;sinTable[9] = 640;sinTable[10] = 711;sinTable[11] = 781;
        sinTable[12] = 851;sinTable[13] = 921;sinTable[14] = 990;sinTable[15] = 1060;
        sinTable[16] = 1129;sinTable[17] = 1197;sinTable[18] = 1265;sinTable[19] = 1333;
        sinTable[20] = 1400;sinTable[21] = 1467;sinTable[22] = 1534;sinTable[23] = 1600;
        sinTable[24] = 1665;sinTable[25] = 1731;sinTable[26] = 1795;sinTable[27] = 1859;
        sinTable[28] = 1922;sinTable[29] = 1985;sinTable[30] = 2047;sinTable[31] = 2109;
        sinTable[32] = 2170;sinTable[33] = 2230;sinTable[34] = 2290;sinTable[35] = 2349;
        sinTable[36] = 2407;sinTable[37] = 2465;sinTable[38] = 2521;sinTable[39] = 2577;
        sinTable[40] = 2632;sinTable[41] = 2687;sinTable[42] = 2740;sinTable[43] = 2793;
        sinTable[44] = 2845;sinTable[45] = 2896;sinTable[46] = 2946;sinTable[47] = 2995;
        sinTable[48] = 3043;sinTable[49] = 3091;sinTable[50] = 3137;sinTable[51] = 3183;
        sinTable[52] = 3227;sinTable[53] = 3271;sinTable[54] = 3313;sinTable[55] = 3355;
        sinTable[56] = 3395;sinTable[57] = 3435;sinTable[58] = 3473;sinTable[59] = 3510;
        sinTable[60] = 3547;sinTable[61] = 3582;sinTable[62] = 3616;sinTable[63] = 3649;
        sinTable[64] = 3681;sinTable[65] = 3712;sinTable[66] = 3741;sinTable[67] = 3770;
        sinTable[68] = 3797;sinTable[69] = 3823;sinTable[70] = 3848;sinTable[71] = 3872;
        sinTable[72] = 3895;sinTable[73] = 3917;sinTable[74] = 3937;sinTable[75] = 3956;
        sinTable[76] = 3974;sinTable[77] = 3991;sinTable[78] = 4006;sinTable[79] = 4020;
        sinTable[80] = 4033;sinTable[81] = 4045;sinTable[82] = 4056;sinTable[83] = 4065;
        sinTable[84] = 4073;sinTable[85] = 4080;sinTable[86] = 4086;sinTable[87] = 4090;
        sinTable[88] = 4093;sinTable[89] = 4095;sinTable[90] = 4096;sinTable[91] = 4095;
        sinTable[92] = 4093;sinTable[93] = 4090;sinTable[94] = 4086;sinTable[95] = 4080;
        sinTable[96] = 4073;sinTable[97] = 4065;sinTable[98] = 4056;sinTable[99] = 4045;
        sinTable[100] = 4033;sinTable[101] = 4020;sinTable[102] = 4006;sinTable[103] = 3991;
        sinTable[104] = 3974;sinTable[105] = 3956;sinTable[106] = 3937;sinTable[107] = 3917;
        sinTable[108] = 3895;sinTable[109] = 3872;sinTable[110] = 3848;sinTable[111] = 3823;
        sinTable[112] = 3797;sinTable[113] = 3770;sinTable[114] = 3741;sinTable[115] = 3712;
        sinTable[116] = 3681;sinTable[117] = 3649;sinTable[118] = 3616;sinTable[119] = 3582;
        sinTable[120] = 3547;sinTable[121] = 3510;sinTable[122] = 3473;sinTable[123] = 3435;
        sinTable[124] = 3395;sinTable[125] = 3355;sinTable[126] = 3313;sinTable[127] = 3271;
        sinTable[128] = 3227;sinTable[129] = 3183;sinTable[130] = 3137;sinTable[131] = 3091;
        sinTable[132] = 3043;sinTable[133] = 2995;sinTable[134] = 2946;sinTable[135] = 2896;
        sinTable[136] = 2845;sinTable[137] = 2793;sinTable[138] = 2740;sinTable[139] = 2687;
        sinTable[140] = 2632;sinTable[141] = 2577;sinTable[142] = 2521;sinTable[143] = 2465;
        sinTable[144] = 2407;sinTable[145] = 2349;sinTable[146] = 2290;sinTable[147] = 2230;
        sinTable[148] = 2170;sinTable[149] = 2109;sinTable[150] = 2048;sinTable[151] = 1985;
        sinTable[152] = 1922;sinTable[153] = 1859;sinTable[154] = 1795;sinTable[155] = 1731;
        sinTable[156] = 1665;sinTable[157] = 1600;sinTable[158] = 1534;sinTable[159] = 1467;
        sinTable[160] = 1400;sinTable[161] = 1333;sinTable[162] = 1265;sinTable[163] = 1197;
        sinTable[164] = 1129;sinTable[165] = 1060;sinTable[166] = 990;sinTable[167] = 921;
        sinTable[168] = 851;sinTable[169] = 781;sinTable[170] = 711;sinTable[171] = 640;
        sinTable[172] = 570;sinTable[173] = 499;sinTable[174] = 428;sinTable[175] = 356;
        sinTable[176] = 285;sinTable[177] = 214;sinTable[178] = 142;sinTable[179] = 71;
        // Index 180 is not assigned and keeps Java's default of 0, the same value as index 0.
        sinTable[181] = -71;sinTable[182] = -142;sinTable[183] = -214;
        sinTable[184] = -285;sinTable[185] = -356;sinTable[186] = -428;sinTable[187] = -499;
        sinTable[188] = -570;sinTable[189] = -640;sinTable[190] = -711;sinTable[191] = -781;
        sinTable[192] = -851;sinTable[193] = -921;sinTable[194] = -990;sinTable[195] = -1060;
        sinTable[196] = -1129;sinTable[197] = -1197;sinTable[198] = -1265;sinTable[199] = -1333;
        sinTable[200] = -1400;sinTable[201] = -1467;sinTable[202] = -1534;sinTable[203] = -1600;
        sinTable[204] = -1665;sinTable[205] = -1731;sinTable[206] = -1795;sinTable[207] = -1859;
        sinTable[208] = -1922;sinTable[209] = -1985;sinTable[210] = -2047;sinTable[211] = -2109;
        sinTable[212] = -2170;sinTable[213] = -2230;sinTable[214] = -2290;sinTable[215] = -2349;
        sinTable[216] = -2407;sinTable[217] = -2465;sinTable[218] = -2521;sinTable[219] = -2577;
        sinTable[220] = -2632;sinTable[221] = -2687;sinTable[222] = -2740;sinTable[223] = -2793;
        sinTable[224] = -2845;sinTable[225] = -2896;sinTable[226] = -2946;sinTable[227] = -2995;
        sinTable[228] = -3043;sinTable[229] = -3091;sinTable[230] = -3137;sinTable[231] = -3183;
        sinTable[232] = -3227;sinTable[233] = -3271;sinTable[234] = -3313;sinTable[235] = -3355;
        sinTable[236] = -3395;sinTable[237] = -3435;sinTable[238] = -3473;sinTable[239] = -3510;
        sinTable[240] = -3547;sinTable[241] = -3582;sinTable[242] = -3616;sinTable[243] = -3649;
        sinTable[244] = -3681;sinTable[245] = -3712;sinTable[246] = -3741;sinTable[247] = -3770;
        sinTable[248] = -3797;sinTable[249] = -3823;sinTable[250] = -3848;sinTable[251] = -3872;
        sinTable[252] = -3895;sinTable[253] = -3917;sinTable[254] = -3937;sinTable[255] = -3956;
        sinTable[256] = -3974;sinTable[257] = -3991;sinTable[258] = -4006;sinTable[259] = -4020;
        sinTable[260] = -4033;sinTable[261] = -4045;sinTable[262] = -4056;sinTable[263] = -4065;
        sinTable[264] = -4073;sinTable[265] = -4080;sinTable[266] = -4086;sinTable[267] = -4090;
        sinTable[268] = -4093;sinTable[269] = -4095;sinTable[270] = -4096;sinTable[271] = -4095;
        sinTable[272] = -4093;sinTable[273] = -4090;sinTable[274] = -4086;sinTable[275] = -4080;
        sinTable[276] = -4073;sinTable[277] = -4065;sinTable[278] = -4056;sinTable[279] = -4045;
        sinTable[280] = -4033;sinTable[281] = -4020;sinTable[282] = -4006;sinTable[283] = -3991;
        sinTable[284] = -3974;sinTable[285] = -3956;sinTable[286] = -3937;sinTable[287] = -3917;
        sinTable[288] = -3895;sinTable[289] = -3872;sinTable[290] = -3848;sinTable[291] = -3823;
        sinTable[292] = -3797;sinTable[293] = -3770;sinTable[294] = -3741;sinTable[295] = -3712;
        sinTable[296] = -3681;sinTable[297] = -3649;sinTable[298] = -3616;sinTable[299] = -3582;
        sinTable[300] = -3547;sinTable[301] = -3510;sinTable[302] = -3473;sinTable[303] = -3435;
        sinTable[304] = -3395;sinTable[305] = -3355;sinTable[306] = -3313;sinTable[307] = -3271;
        sinTable[308] = -3227;sinTable[309] = -3183;sinTable[310] = -3137;sinTable[311] = -3091;
        sinTable[312] = -3043;sinTable[313] = -2995;sinTable[314] = -2946;sinTable[315] = -2896;
        sinTable[316] = -2845;sinTable[317] = -2793;sinTable[318] = -2740;sinTable[319] = -2687;
        sinTable[320] = -2632;sinTable[321] = -2577;sinTable[322] = -2521;sinTable[323] = -2465;
        sinTable[324] = -2407;sinTable[325] = -2349;sinTable[326] = -2290;sinTable[327] = -2230;
        sinTable[328] = -2170;sinTable[329] = -2109;sinTable[330] = -2048;sinTable[331] = -1985;
        sinTable[332] = -1922;sinTable[333] = -1859;sinTable[334] = -1795;sinTable[335] = -1731;
        sinTable[336] = -1665;sinTable[337] = -1600;sinTable[338] = -1534;sinTable[339] = -1467;
        sinTable[340] = -1400;sinTable[341] = -1333;sinTable[342] = -1265;sinTable[343] = -1197;
        sinTable[344] = -1129;sinTable[345] = -1060;sinTable[346] = -990;sinTable[347] = -921;
        sinTable[348] = -851;sinTable[349] = -781;sinTable[350] = -711;sinTable[351] = -640;
        sinTable[352] = -570;sinTable[353] = -499;sinTable[354] = -428;sinTable[355] = -356;
        sinTable[356] = -285;sinTable[357] = -214;sinTable[358] = -142;sinTable[359] = -71;
        
    }

    /**
     * Negative angles are raised by whole turns and large ones reduced with %, so any int maps to
     * 0..359; -450 becomes -90, then 270, and returns -4096.
     */
    public static short sin(int angle) 
    {
        while(angle < 0)
            angle += 360;
        return sinTable[ angle % 360 ];

    } 

    public static short cos(int angle) 
    {
        // Uses cos a = sin(a + 90), so cos(0) reads index 90 and returns 4096, and cos(90) reads
        // index 180, which is 0.
        return sin( angle + 90);
    } 

    /**
     * Returns the whole degree whose table sine matches the x component of the unit vector from
     * (x0,y0) to (x1,y1). dY is flipped so that up on screen is positive. Only the 90 degrees of
     * the quadrant found by getExactQD are searched. If nothing brackets the value, or the points
     * are equal, the result is 0.
     */
    public static int angle(int x0, int y0, int x1, int y1) 
    {
        int dX = x1 - x0;
        int dY = y0 - y1;
        if (dX == 0 && dY == 0)
            return 0;
        // Through the code and its start degree, the result is measured clockwise from straight up
        // on screen: up gives 0, right 90, down 180, left 270, and each diagonal quadrant covers
        // the 90 degrees after its start.
        int quadrant = getExactQD(x0, y0, x1, y1);
        int startIdx = getAngleArea(quadrant);
        // sqrt returns the length times 100, and the extra 100 here cancels it, leaving dX * 4096
        // / length. For (0,0) to (10,-10), dX and dY are 10, sqrt(200) gives 1414, and 4096000 /
        // 1414 is 2896, which equals sinTable[45], so the result is 45.
        int sin = dX * RATIO * 100 / sqrt((dX * dX) + (dY * dY));
        int angle = 0 ;
        // Within each scanned range the table only rises or only falls, so the first exact match
        // or bracketing pair of neighbours gives the lower degree; 2900 in quadrant 1 lies between
        // 2896 and 2946 and returns 45.
        for (int i = startIdx; i < startIdx + 90; ++i) 
        {
            if (sin == sinTable[i]) 
            {
                angle = i ;
                break;
            } 
            // Keeps i + 1 inside the 360 entries when the scan from 270 reaches 359; at that index
            // only an exact match can end the loop.
            if(i+1 < sinTable.length)
            {
	            if (sin > sinTable[i] && sin < sinTable[i + 1]) 
	            {
	                angle = i ;
	                break;
	            }
	            if (sin < sinTable[i] && sin > sinTable[i + 1]) 
	            {
	                angle = i ;
	                break;
	            }
            }
        } 
        return angle;
    }

    /**
     * Codes 1 to 4 have their own cases, and the axis codes 5 to 8 reach the default and give 0,
     * 90, 180 and 270; code 6, for example, gives (5 % 4) * 90 = 90.
     */
    private static int getAngleArea(int quardrant) 
    {
        int angle = 0 ;
        switch (quardrant) 
        {
        case 1:
            angle = 0 ;
            break;
        case 2:
            angle = 270;
            break;
        case 3:
            angle = 180;
            break;
        case 4:
            angle = 90;
            break;
        default:
            angle = ((quardrant - 1) % 4) * 90;
            break;
        } 
        return angle;
    } 

    /**
     * Returns a code for the step from (x1,y1) to (x2,y2), where larger y is lower: 1 right and
     * up, 2 left and up, 3 left and down, 4 right and down, 5 straight up, 6 right, 7 down, 8
     * left, and 0 when the points are equal.
     */
    static byte getExactQD(int x1, int y1, int x2, int y2) 
    {
        byte quardrant = 0;
        if (x1 == x2 || y1 == y2) 
        {
            if (x1 == x2) 
            {
                if (y2 > y1) 
                    quardrant = 7;
                else if (y2 < y1) 
                    quardrant = 5;
            } 
            if (y2 == y1) 
            {
                if (x2 > x1) 
                    quardrant = 6;
                else if (x2 < x1) 
                    quardrant = 8;
            }
        } 
        else 
        {
            if (x2 > x1) 
                quardrant = (y2 > y1) ? (byte) 4 : (byte) 1;
            else 
                quardrant = (y2 > y1) ? (byte) 3 : (byte) 2;
        } 
        return quardrant;
    }

    /**
     * Start degree from the signs of a sine and cosine: 0 when both are non-negative, 90 for sin
     * >= 0 with cos < 0, 180 when both are negative, 270 for sin < 0 with cos > 0; sin < 0 with
     * cos exactly 0 stays 0.
     */
    private static short getAngleArea(int sin, int cos) 
    {
        short area = 0 ;
        if (sin < 0 || cos < 0)
        {
            if (sin >= 0 && cos < 0)
			{
                area = 90;
			} 
            else if (sin < 0 && cos < 0) 
			{
                area = 180;
			} 
            else if (sin < 0 && cos > 0) 
			{
                area = 270;
			}
		} 
        return area;
    }

    // integer square root scaled by 100 (Newton's method)
    public static final int sqrt(long n) 
    {
        if ( n > 0 ) 
        {
            // n is multiplied by 10000 so the root comes out times 100. The guess starts at 10000,
            // or at n when n is larger, never below the root. For n=2 the result is 141. Very
            // large n can overflow the long.
            long l1 = (n * 10000) , l2 = Math.max(10000, n) ;
            do
            {
                long l3 = l2 ;
                // Each Newton step averages the guess with l1 divided by it, and the guesses fall
                // toward the root. The first step that does not fall returns the previous guess,
                // which is the floor of the scaled root. For n 200 the guesses run 10000, 5100,
                // 2746, 1737, 1444, 1414, then 1414 again, so 1414 is returned.
                l2 = (l1 / l2 + l2) / 2 ;
                if ( l2 >= l3 )
                    return (int)l3 ;
            } while ( true ) ;
        } 
        // Zero and negative n both give 0.
        return 0;
    }
    
    public static boolean pointHitRect(int px, int py, int rx, int ry, int rw, int rh) 
    {
 		// Strict comparisons leave the edges out: with rx 0 and rw 10, px 5 hits but px 0 and px
 		// 10 do not.
 		return px > rx && px <rx + rw && py > ry && py < ry + rh;
	}
}
