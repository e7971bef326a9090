/*
 * Runs one fish-eating level at a time and the screen changes around it, keeping almost all state
 * in static fields that every other method reads and writes. Each frame runGame moves the camera,
 * spawns fish from the Population schedules, runs the role, then lets rankEnd, createStart and
 * changeWin carry the level from growth or boss defeat through star dropping to the win screen;
 * drawGame then queues every layer's images through Tools with a depth number. sourceManager
 * performs screen transitions by freeing and loading image groups. A level is set up in a fixed
 * order: initProperty and removeVector reset state, Script.loadScript runs init events that call
 * initRank and setFish, and only then are role, sprites, animals and items built. Pause is shared
 * with Message.sendpp, so a pending message keeps the game paused even after relievePause.
 */
package com.sg.zendavan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

/**
 * The constructor publishes the single instance in me; nearly everything else is static, so
 * restarting a level means resetting fields through initProperty and removeVector rather than
 * creating a new Engine.
 */
public final class Engine {
    public static Map map;
    public static Engine me;
    /**
     * Player fish, created once in the constructor and re-initialised by role.init at each level
     * start.
     */
    static Role role;
    static final byte F_MAP = 0;
    static final byte F_SPRITE = 1;
    static final byte F_BOMB = 2;
    static final byte F_EFF = 3;
    static final byte F_FG = 4;
    static int effectImage;
    GCanvas canvas;
    static boolean[] layer = new boolean[10];
    /**
     * Copy of the role position taken at the start of each runGame frame, before the camera
     * follows it.
     */
    public static int posX;
    public static int posY;
    /**
     * Current level number; 1 and 2 are the tutorial levels and 10, 20 and 30 show the
     * super-evolve tip, IN_MENU sets it to 0, and it indexes highScore and rankScore.
     */
    static byte gameRank = 1;
    public static boolean gameFinish = false;
    /**
     * Live fish; runFish drops entries flagged as removed or eaten, and the formation and spawn
     * helpers append to it.
     */
    static Vector<Fish> fishes = new Vector<Fish>();     //屏幕上的鱼
    /**
     * Spawn schedules added by setFish during script init; drawUIBlood2 and addShowBird read
     * entries 0 to 2, so those paths need at least three populations.
     */
    static Vector<Population> pops = new Vector<Population>();
    static Vector<Animal> animals = new Vector<Animal>();
    /**
     * Items waiting for their appearance time; addGameTool moves each one into tools once its
     * creatTime reaches apperTime.
     */
    static Vector<GameTool> gameTools = new Vector<GameTool>();
    static Vector<GameTool> tools = new Vector<GameTool>();
    /**
     * Score pop-ups, each {value, x, y, frame, type}; drawBuyMoney advances the frame slot and
     * removes the entry when it reaches 20.
     */
    static Vector<int[]> flyScore = new Vector<int[]>();
    /**
     * Win badges, each {screen x, y, frame, badge index}; drawWin advances the frame slot.
     */
    static Vector<int[]> winEffect = new Vector<int[]>();
    static Vector<Start> starts = new Vector<Start>();
    /**
     * Resized by initRankData to startRank plus the summed level counts, 31 with the menu's
     * arguments, so rank numbers 1 to 30 index it directly.
     */
    static int[] highScore = new int[31];    //最高分
    /**
     * Best star rating per level, kept by getRankScore; stays at 31 entries.
     */
    static int[] rankScore = new int[31];
    /**
     * Grows by the full array length on every initRankData call rather than being assigned.
     */
    static int rankCount;    //关卡总数
    static Timer timer;
    /**
     * Eight shared buttons built in SM_initMainMenu; drawMidButton indexes it with button numbers
     * up to 7, so it must exist before any system event is drawn.
     */
    static Button[] sysBn;            //系统按钮
    /**
     * Transition codes dispatched by the static sourceManager; the numeric values, not the
     * declaration order, are what matter.
     */
    static final byte SM_INITMENU = 0;
    static final byte SM_MENU_RANK = 1;
    static final byte SM_MENU_CHOOSERANK = 2;
    static final byte SM_CHOOSERANK_MENU = 3;
    static final byte SM_CHOOSERANK_GAME = 4;
    static final byte SM_CHOOSERANK_PLAY = 5;
    static final byte SM_RESTART = 7;
    static final byte SM_RANK_CHOOSERANK = 6;
    static final byte SM_RANK_RANK = 8;
    static final byte SM_MENU_HELP = 9;
    static final byte SM_MENU_ABOUT = 10;

    static final byte SM_HELP_MENU = 11;
    static final byte SM_ABOUT_MENU = 12;
    /**
     * Follow-up system event started when the current menu effect finishes; 0 means nothing
     * follows.
     */
    private static byte menuEvent;//用于记录对应的转场后事件
    /**
     * Set by initRank to the level after the current one; openRank unlocks the listed levels that
     * fit in rankLock.
     */
    static short[] unlocked_rank;//记录解锁的关卡
    static boolean[] teachGameTool = new boolean[8];
    /**
     * Indexed by takeCardIndex; while the entry is false a boss level holds at its end in
     * changeWin and createStart keeps offering the card.
     */
    static boolean[] takeBossCard = new boolean[6];
    /**
     * Maps takeCardIndex to one of the three evolution slots shown in drawEvolution.
     */
    static byte[] whichBody = new byte[]{2, 0, 1, 2, 0, 1, 0, 1};
    /**
     * Only element 0 is used, drawn as a number in the top bar by drawUI.
     */
    static int[] shopNum = new int[1];
    static boolean newScore = false;
    /**
     * Read from script data in initRank and clamped to 0 through whichBody.length - 1.
     */
    static byte takeCardIndex;
    static boolean openAll = false;
    static boolean completed;
    /**
     * Index into the track table in playRankMusic; a negative value turns level music off.
     */
    static byte rankMusic;
    /**
     * Highlighted shop entry: initShop sets 0, initBuyBoss sets 1, and drawShop and drawMidButton
     * offset images by it.
     */
    static int shopIndex = 0;
    static int addY = 30;
    /**
     * Chooses which map image group loadMap keeps and which animal index range getAnimalIndex
     * draws from; 1 and 2 are named, anything else takes the third branch.
     */
    static byte rankMap;
    /**
     * Teaching screen ids stored in teachIndex; drawTeach switches on them, with cases 6 and 7
     * written as literals.
     */
    static final byte showTeach = 5;
    static boolean showRank = false;
    static short[] initGameTool;
    static int endGameTime = 0;
    static final byte startTeach = 2;
    static final byte growTeach = 1;
    static final byte ctrTeach = 0;
    static final byte bossTeach = 3;
    static final byte changeBodyTeach = 4;
    static final byte recoverStartTeach = 6;
    static final byte reliveTeach = 7;
    static final byte superEvolve = 8;
    /**
     * Frames spent with gameplay blocked by teaching; once it reaches 30 drawTeach starts blinking
     * the continue prompt.
     */
    static int teachTime = 0;
    /**
     * True when no teaching overlay blocks play; initProperty sets it for every level from 2 up,
     * so normally only level 1 starts with the control lesson.
     */
    static boolean teachTouch = false;
    static int teachIndex = ctrTeach;
    static boolean haveBossCard = false;
    static byte pickCount = 0;
    /**
     * -1 when no item lesson is pending; otherwise it indexes toolInfo and picks image
     * teachToolIndex + 10, and while teachContinue is false runGame freezes play.
     */
    static byte teachToolIndex = -1;
    static boolean teachContinue = false;
    /**
     * Item captions indexed by teachToolIndex, one per item kind, eight in all.
     */
    static String[] toolInfo = {"被吃掉后10秒内成长徐徐下降", "每吃一只狮子鱼成长度下降100",
            "误吞食后直接成长为下一级", "10 秒内成长度将会双倍增加",
            "当前敌人全部静止，持续10秒", "10秒内不会被大体型的鱼攻击", "误吞后成长将会大幅度下降",
            "被碰到移动速度会大幅度下降"};
    static short[] rankLen;
    /**
     * Star emitter position; it starts 200 px past the right edge of the map and once the level
     * ends createStart slides it left by moveX each frame.
     */
    static int startX = Map.mapW + 200;
    static int startY = 290;
    /**
     * Per-level unlock flags sized together with highScore, so both arrays share indices.
     */
    static boolean[] rankLock;
    static boolean[] seasonLock;
    static int moveX = -20;
    /**
     * Stars dropped in the current level, capped by curScore in createStart.
     */
    static int startCount = 0;
    /**
     * Number of win badges already added by drawThrowStarts, 0 through 4.
     */
    static byte addStartIndex = 0;
    /**
     * Star rating 0 to 3 from getScore, set in addAward; it also sets star drop rate and count in
     * createStart.
     */
    static int curScore; //当前积分
    static int totalScore;
    /**
     * Growth total compared against role.totalBlood to end the level and split across
     * role.perBloodValue segments in drawUIBlood2.
     */
    static int eatScore;
    /**
     * Frame count of endGameTime at which changeWin opens the win screen; level 1 opens it 50
     * frames earlier.
     */
    static int throwMax = 150;
    int initAi;
    public ParticleSystem xiao;
    /**
     * Fourteen-step up and down offset table for bobbing images, indexed by a frame count modulo
     * its length.
     */
    static int[] ty = new int[]{-3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3};
    static int offY;
    static byte starsI = 0;
    static boolean pickUpStart = false;
    private static boolean pause;

    /**
     * Life in half-star units: 6 is three full stars, and drawStarts draws lifeVaue / 2 full stars
     * plus a half star when it is odd.
     */
    static int lifeVaue = 6;
    int scores[] = new int[0];
    /**
     * Weight rows for getDropItem; initAI picks a row from the fish level and the weighted pick
     * becomes the fish AI number, e.g. row {20, 100, 100} yields 0 about 20 times in 220.
     */
    int[][] fishAI = new int[][]{
            {20, 100, 100},
            {100, 50, 50},
            {200, 100, 100},
            {200, 0, 0},
            {200, 100, 100},
            {200, 100, 100},
            {200, 100, 100},
    };

    /**
     * Set by setFish when a boss kind is added; each setFish call clears it first, so the last
     * population added decides.
     */
    static boolean isBossRank = false;
    static byte bossIcon;
    int lastTouchY = 0;
    int touchY = 0;
    private boolean isLoadFrist = true;
    /**
     * Boss hits taken; 3 ends a boss level, and it indexes the boss bar width table in drawUI.
     */
    static byte beEatTime = 0;
    /**
     * Hit pop-up animation state: showHitEffect grows effectIndex, and 10 is the idle value
     * drawDoubleHitEffect returns to.
     */
    static boolean showHitEffect = false;
    static int effectIndex = 10;
    static int showX;
    static int showY;
    static int gameScore = 0;
    static int takeStartCount = 0;
    /**
     * Counters filled during play and summed by addAward into the level score.
     */
    static int continueEatCount = 0;
    static int smallFish = 0;
    static int midFish = 0;
    static int bigFish = 0;
    /**
     * True on frames where runFish ran, false while play is paused or blocked by teaching.
     */
    static boolean runFish = false;
    static boolean rankEnd = false;
    /**
     * Countdown set to twice the requested flash count; drawScreenFlash paints on odd values.
     */
    static byte screenFlashTime = 0;
    static int screenFlashColor = 0xff000000;
    static int shakeWave = 2;
    /**
     * Combo value last shown, so drawContinueCount restarts its pop effect only when the count
     * changes.
     */
    int lastComboCount = 0;
    int scaleIndex = 0;
    boolean isPar = true;
    /**
     * Horizontal and vertical slide offsets indexed by payIndex in the pay-point animation.
     */
    int[] addX = new int[]{400, 200, 100, 0, -100, -200, -400, -800};
    int[] addY2 = new int[]{210, 120, 60, 0, -60, -120, -240, -480};
    ParticleSystem ps1 = new ParticleSystem("lianjitexiao", 0, 0, false);

    /**
     * Sound effects are loaded here once; music tracks are loaded lazily by playRankMusic.
     */
    public Engine() {
        me = this;
        canvas = GCanvas.me;
        map = new Map(800, 480);
        role = new Role();
        SSound.loadSound("initwin.ogg");
        SSound.loadSound("fail.ogg");
        SSound.loadSound("win.ogg");
        SSound.loadSound("bitebubble.ogg");
        SSound.loadSound("drop.mp3");
        SSound.loadSound("stageclear.ogg");
        SSound.loadSound("readygo.ogg");
        SSound.loadSound("entermenu.ogg");
    }

    static void initGame(short[] dat) {
    }

    /**
     * Sums the per-season level counts on top of startRank to size the arrays; with (1, {10, 10,
     * 10}) len is 31, so indices 0 to 30 exist, rank numbers 1 to 30 fit, and only startRank
     * begins unlocked.
     */
    static void initRankData(int startRank, short[] rankLen) {
        int len = startRank;
        for (int i = 0; i < rankLen.length; i++) {
            len += rankLen[i];
        }
        rankCount += len;
        highScore = new int[len];
        rankLock = new boolean[len];
        rankLock[startRank] = true;
    }

    /**
     * Lifting the pause fails while Message.sendpp is set, so the game stays frozen until the
     * message clears.
     */
    static void freePayPoint() {
        GCanvas.clearSystemEvent();
        relievePause();
    }

    /**
     * Called from rankEnd when the level ends and again from initWinPass, so stars picked up in
     * between are counted in the second result. Example: 5 small, 2 mid, 1 big and 3 stars give 50
     * + 40 + 30 + 30 = 150; a combo of 4 adds 40 for 190, and gameScore doubles that to 380 under
     * doubleGrowUp.
     */
    private static void addAward() {
        // Unlock happens before scores are stored so the following writeDB saves the new unlock
        // too.
        openRank();
        curScore = getScore();
        int score = 10 * smallFish + 20 * midFish + 30 * bigFish + 10
                * takeStartCount;
        curRankScore = 10 * continueEatCount + score;
        // The doubling applies only to the displayed gameScore; highScore compares the undoubled
        // curRankScore.
        gameScore = curRankScore * (Role.doubleGrowUp ? 2 : 1);
        rankScore[gameRank] = getRankScore(gameRank);
        highScore[gameRank] = getHighScore(gameRank);
        SSound.stopMusic("bgm1.ogg");
        SSound.stopMusic("bg0.ogg");
        SSound.stopMusic("bg1.ogg");
        SSound.stopMusic("bg2.ogg");
        SSound.stopMusic("boss.ogg");
        SSound.stopMusic("show.ogg");

        // Persists unlocks and scores after both arrays are updated.
        Record.writeDB();
        Message.isClockBoby = true;
        Message.isBigfish = true;
    }

    /**
     * Adds the best scores of unlocked levels only and caches the sum in totalScore; it relies on
     * rankLock and highScore having the same length.
     */
    public static int getAllScore() {
        int score = 0;
        for (int i = 0; i < rankLock.length; i++) {
            if (rankLock[i]) {
                score += highScore[i];
            }
        }
        totalScore = score;
        return score;
    }

    /**
     * Unlock targets past the end are skipped, so finishing the last level, which lists 31 with 31
     * entries, unlocks nothing.
     */
    static void openRank() {
        for (int i = 0; i < unlocked_rank.length; i++) {
            if (unlocked_rank[i] < rankLock.length) {
                rankLock[unlocked_rank[i]] = true;
            }
        }
    }

    /**
     * Rounds half stars up: lifeVaue 5 gives 3, 4 gives 2, 1 gives 1, 0 gives 0.
     */
    private static int getScore() {
        return lifeVaue % 2 == 0 ? lifeVaue / 2 : (lifeVaue + 1) / 2;
    }

    static int curRankScore;

    /**
     * A tie keeps the old value and leaves newScore false; only a strictly higher score raises the
     * flag.
     */
    private static int getHighScore(int gamerank) {
        int score;
        if (curRankScore > highScore[gamerank]) {
            newScore = true;
            score = curRankScore;
        } else {
            score = highScore[gamerank];
        }
        return score;
    }

    private static int getRankScore(int gamerank) {
        return curScore > rankScore[gamerank] ? curScore : rankScore[gamerank];
    }

    static void openAllRank() {
        for (int i = 0; i < rankLock.length; i++) {
            rankLock[i] = true;
        }
    }

    /**
     * Each menu opener clears the current system event, builds its buttons, then sets the new
     * event with pause, so the buttons exist before the event is drawn.
     */
    static void initMidMenu() {
        GCanvas.clearSystemEvent();
        UI.initMidMenuButton();
        GCanvas.setSystemEvent(GCanvas.SYS_MIDMENU, false, true);
    }

    static void initShop() {

        shopIndex = 0;
        GCanvas.clearSystemEvent();
        UI.initShopButton();
        // Code 23 is the shop event, drawn by drawShop and handled in drawMidButton's shop case.
        GCanvas.setSystemEvent((byte) 23, false, true);
    }
    static void initBuyBoss() {

        shopIndex = 1;
        GCanvas.clearSystemEvent();
        UI.initSkyBossButton();
        // Code 30 is the boss shop; it reuses drawShop with an extra overlay.
        GCanvas.setSystemEvent((byte) 30, false, true);
    }

    static void initEvolution() {
        GCanvas.clearSystemEvent();
        // The same PPData test decides which buttons drawMidButton shows for event 29, so the two
        // must stay in step.
        if (Message.PPData[0] == 0 && Message.PPData[5] != 0 && !Message.isSendProps7) {
            UI.initEvolutionButton();
        } else {
            UI.initEvolutionButton2();
        }
        // Restarts the blink counter that drawEvolution uses to flash the changed slot.
        flashTime = 0;
        GCanvas.setSystemEvent((byte) 29, false, true);
    }

    static void initSetup() {
        GCanvas.clearSystemEvent();
        UI.initSetupButton();
        GCanvas.setSystemEvent(GCanvas.SYS_SETUP, false, true);
    }

    static void initHelp() {
        GCanvas.clearSystemEvent();
        Tools.loadImages(Tools.D_HELP);
        // The help image position lives in helpY, which is not reset here, so the scroll position
        // carries over between openings.
        offY = 0;
        UI.initSYSHelpButton();
        GCanvas.setSystemEvent(GCanvas.SYS_HELP, false, true);
    }

    /**
     * addAward runs before the win buttons are built so the win screen shows the updated scores.
     */
    static void initWinPass() {
        addAward();
        UI.initPassButton();
        SSound.playSound("initwin.ogg");
        GCanvas.setSystemEvent(GCanvas.SYS_WIN, false, true);
        UI.winScale = 0.1f;
        UI.winIndex = 0;
        UI.scoreIndex = 0;
    }

    static void initFailPass() {
        UI.dropIndex = 0;
        UI.initFailButton();
        GCanvas.setSystemEvent(GCanvas.SYS_FAIL, false, true);
        SSound.playSound("fail.ogg");
    }

    /**
     * Boss kinds 13 and 14 also pick the boss icon image used by drawUI.
     */
    static void setFish(int fishKind, int fishNum, int beginRefreshTime,
                        int refreshSpan, int refreshCountMin, int refreshCountMax, short[] fishAI) {
        Population pop = new Population();
        pop.init(fishKind, fishNum, beginRefreshTime, refreshSpan,
                refreshCountMin, refreshCountMax, fishAI);
        pops.addElement(pop);
        isBossRank = false;
        if (fishKind == 13) {
            isBossRank = true;
            bossIcon = 35;
        }
        if (fishKind == 14) {
            isBossRank = true;
            bossIcon = 34;
        }
    }

    /**
     * Each population's timer rises every frame; at refreshSpan it spawns a random batch only if
     * fewer than maxCount fish of its mode are alive, and the timer resets only after a spawn, so
     * a full population retries every frame.
     */
    void addFish() {
        if (rankEnd) {
            return;
        }
        for (int i = 0; i < pops.size(); i++) {
            Population pop = pops.elementAt(i);
            pop.time++;
            if (pop.time >= pop.refreshSpan) {
                // The cap counts all live fish sharing the mode, so two populations with the same
                // mode share one limit.
                int num = getKindCount(Data.fishes[pop.dbLine].mode);
                if (num < pop.maxCount) {
                    int createCount = Tools.nextInt(pop.refreshCountMin,
                            pop.refreshCountMax);
                    createFish(createCount, pop);
                    pops.elementAt(i).time = 0;
                }
            }
        }
    }
    /**
     * Weighted pick: the weights are summed, a random value below the sum is drawn, then each
     * weight is subtracted until the value falls inside one. With {20, 100, 100} and a draw of 50:
     * 50 is not below 20, so 30 remains, which is below 100, giving 1.
     */
    int getDropItem(int[] dropChance) {
        int i;
        int max = 0;
        for (i = 0; i < dropChance.length; i++) {
            max += dropChance[i];
        }
        int temp = Tools.nextInt(max);
        for (i = 0; i < dropChance.length; i++) {
            if (temp < dropChance[i]) {
                return i;
            }
            temp -= dropChance[i];
        }
        // Reached only if no weight contains the draw, and then gives 0.
        return 0;
    }
    /**
     * Levels -4, -3 and 3 use row 3, -2, -1 and 1 use row 1, 2 uses row 2, and 0 or any other
     * level uses row 0; row 3 is {200, 0, 0}, so those fish get AI 0.
     */
    int initAI(int level) {
        short ai;
        switch (level) {
            case -4:
                ai = (short) getDropItem(fishAI[3]);
                break;
            case -3:
                ai = (short) getDropItem(fishAI[3]);
                break;
            case -2:
                ai = (short) getDropItem(fishAI[1]);
                break;
            case -1:
                ai = (short) getDropItem(fishAI[1]);
                break;
            case 0:
                ai = (short) getDropItem(fishAI[0]);
                break;
            case 1:
                ai = (short) getDropItem(fishAI[1]);
                break;
            case 2:
                ai = (short) getDropItem(fishAI[2]);
                break;
            case 3:
                ai = (short) getDropItem(fishAI[3]);
                break;
            default:
                ai = (short) getDropItem(fishAI[0]);
        }
        return ai;
    }

    /**
     * One AI number is drawn per batch, so every fish in the batch behaves alike, while each gets
     * its own spawn position from initFishXY.
     */
    void createFish(int createCount, Population pop) {
        byte ai = (byte) initAI(Data.fishes[pop.dbLine].level);
        int[] XY;
        for (int j = 0; j < createCount; j++) {
            Fish fish = new Fish();
            XY = initFishXY(Data.fishes[pop.dbLine]);
            fish.initLoca(XY[0], XY[1]);
            fish.init(Data.fishes[pop.dbLine], ai);
            fish.initRang(pop.attX, pop.attY, pop.attW, pop.attH, pop.hurtX,
                    pop.hurtY, pop.hurtW, pop.hurtH);
            fishes.addElement(fish);
        }
    }

    int getKindCount(int mode) {
        int count = 0;
        for (int i = 0; i < fishes.size(); i++) {
            if (fishes.elementAt(i).mode == mode) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Builds an arrowhead: two lines of pop fish, one stepping down from y and one stepping up
     * from y + 4h, meet at a tip added on the last pass, with three pop2 fish on the middle row
     * behind it. Dir 4 gives multi 1, so the shape extends to the right of x.
     */
    void createShowArrows(Population pop, Population pop2, int x, int y, byte dir) {
        int number = 4;
        int startX = x;
        int startY = y;
        int startY2 = startY + Data.fishes[pop.dbLine].h * number;
        int multi;
        if (dir == 4) {
            multi = 1;
        } else {
            multi = -1;
        }
        int i;
        for (i = 0; i < number; i++) {
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * i / 2, dir);
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY2 - Data.fishes[pop.dbLine].h * i / 2, dir);
            if (i == 3) {
                addShowFish(pop, startX + multi * number * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * number / 2, dir);
            }
        }
        // Evaluated left to right as multi * 4 / 2 * w, so the pop2 row starts two of its widths
        // behind x.
        int startX3 = startX - multi * number / 2 * Data.fishes[pop2.dbLine].w;
        int startY3 = startY + Data.fishes[pop.dbLine].h * number / 2;
        for (i = 0; i < 3; i++) {
            addShowFish(pop2, startX3 + multi * i * Data.fishes[pop2.dbLine].w, startY3, dir);
        }
    }

    /**
     * Lays waveCount fish in zig-zag groups of five: even groups step down h/2 per fish from y,
     * odd groups step up from y + 2h, and every fish is w/2 further along. Unlike the other
     * formations, dir 4 gives multi -1 here.
     */
    void createShowWave(Population pop, int x, int y, byte dir, int waveCount) {
        int number = 5;
        int startX = x;
        int startY = y;
        int startY2 = startY + Data.fishes[pop.dbLine].h / 2 * 4;
        int multi;
        if (dir == 4) {
            multi = -1;
        } else {
            multi = 1;
        }
        int count = waveCount;
        for (int i = 0; i < count; i++) {
            if ((i / number) % 2 == 0) {
                addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY + i % number * Data.fishes[pop.dbLine].h / 2, dir);
            } else {
                addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY2 - i % number * Data.fishes[pop.dbLine].h / 2, dir);
            }
        }
    }

    /**
     * Mirrors the arrowhead on both sides of x to make a diamond, with the pop2 fish alone at its
     * centre; the last loop runs only for i = 0.
     */
    void createShowCircle(Population pop, Population pop2, int x, int y, byte dir) {
        int number = 4;
        int startX = x;
        int startY = y;
        int startY2 = startY + Data.fishes[pop.dbLine].h * number;
        int multi;
        if (dir == 4) {
            multi = 1;
        } else {
            multi = -1;
        }
        int i;
        for (i = 0; i < number; i++) {
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * i / 2, dir);
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w / 2, startY2 - Data.fishes[pop.dbLine].h * i / 2, dir);
            addShowFish(pop, startX + -multi * i * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * i / 2, dir);
            addShowFish(pop, startX + -multi * i * Data.fishes[pop.dbLine].w / 2, startY2 - Data.fishes[pop.dbLine].h * i / 2, dir);
            if (i == 3) {
                addShowFish(pop, startX + multi * number * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * number / 2, dir);
                addShowFish(pop, startX + -multi * number * Data.fishes[pop.dbLine].w / 2, startY + Data.fishes[pop.dbLine].h * number / 2, dir);
            }
        }
        int startX3 = startX;
        int startY3 = startY + Data.fishes[pop.dbLine].h * number / 2;
        for (i = 0; i < 1; i++) {
            addShowFish(pop2, startX3 + multi * i * Data.fishes[pop2.dbLine].w / 2, startY3, dir);
        }
    }

    /**
     * Formation fish get AI number 6 and a direction set before init, with the population's attack
     * and hurt boxes.
     */
    void addShowFish(Population pop, int x, int y, byte dir) {
        Fish fish = new Fish();
        fish.initLoca(x, y);
        fish.dir = dir;
        fish.init(Data.fishes[pop.dbLine], (byte) 6);
        fish.initRang(pop.attX, pop.attY, pop.attW, pop.attH, pop.hurtX,
                pop.hurtY, pop.hurtW, pop.hurtH);
        fishes.addElement(fish);
    }

    /**
     * On frames where GMIDlet.gameIndex is a multiple of 100 it picks a side and one of three
     * formations; the start point is always sized from population 0's fish, whichever formation is
     * chosen.
     */
    void addShowBird() {
        if (rankEnd) {
            return;
        }
        if (GMIDlet.gameIndex % 100 == 0) {
            byte dir = (byte) Tools.nextInt(3, 4);
            int[] XY = initFishXYDir(Data.fishes[pops.elementAt(0).dbLine], dir);
            int random = Tools.nextInt(0, 2);
            if (random == 0) {
                createShowArrows(pops.elementAt(1), pops.elementAt(2), XY[0], XY[1], dir);
            } else if (random == 1) {
                createShowWave(pops.elementAt(0), XY[0], XY[1], dir, Tools.nextInt(10, 20));
            } else {
                createShowCircle(pops.elementAt(0), pops.elementAt(2), XY[0], XY[1], dir);
            }
        }
    }

    /**
     * Order matters: runFish moves the existing fish before addFish appends new ones, and rankEnd
     * runs before createStart and changeWin so all three see the same end state in one frame.
     */
    void runGame() {
        posX = role.x;
        posY = role.y;
        // During star pickup the camera follows the star emitter instead of the role.
        if (pickUpStart && !starts.isEmpty()) {
            map.moveSrceen(startX + Map.setOffX, startY + Map.setOffY);
            map.adjustScreen(startX + Map.setOffX, startY + Map.setOffY);
        } else {
            map.moveSrceen(posX, posY);
            map.adjustScreen(role.x, role.y);
        }
        // Play runs when teaching is dismissed (teachTouch), or on levels other than 1, 2, 10, 20
        // and 30 outside the show level when the pending lesson is the control lesson; otherwise
        // only teachTime advances.
        if ((gameRank != 1 && gameRank != 2 && !showRank && (teachTouch || (teachIndex == ctrTeach))
                && gameRank != 10 && gameRank != 20 && gameRank != 30) || teachTouch) {
            // A pending item lesson stops the whole update until the player continues.
            if ((teachToolIndex != -1) && !teachContinue) {
                runFish = false;
            } else {
                if (!isPause()) {
                    runFish();
                    if (showRank) {
                        addShowBird();
                    } else {
                        addFish();
                    }

                }
                else
                {
                    runFish = false;
                }
                // Pause stops fish and role, but level-end checks, star dropping, animals and
                // items keep running.
                if (!isPause()) {
                    role.run();
                }
                rankEnd();
                createStart();
                changeWin();
                addAnimal();
                addGameTool();
                runAnimal();
                runGameTool();
            }
        } else {
            teachTime++;
            runFish = false;
        }
    }

    /**
     * Counts frames only on the two tutorial levels while their lesson is still up.
     */
    void runTeach() {
        if ((gameRank == 1 || gameRank == 2) && !teachTouch) {
            teachTime++;
        }
    }

    void runAnimal() {
        for (int i = 0; i < animals.size(); i++) {
            animals.elementAt(i).run();
        }
    }

    void runGameTool() {
        for (int i = 0; i < tools.size(); i++) {
            tools.elementAt(i).run();
        }
    }

    /**
     * Pending items appear at a random x 200 px inside the map edges, at the bottom if they move
     * up (positive speed) or 50 px above the top otherwise. Removing inside the loop is paired
     * with i-- so the next item is not skipped.
     */
    void addGameTool() {
        if (rankEnd) {
            return;
        }
        int i;
        GameTool gTool;
        for (i = 0; i < gameTools.size(); i++) {
            gTool = gameTools.elementAt(i);
            gTool.creatTime++;
            if (gTool.creatTime >= gTool.apperTime) {
                gTool.init(gTool, Tools.nextInt(200, Map.mapW - 200), gTool.speed > 0 ? Map.mapH : -50);
                System.out.println("添加一种道具:" + gTool.type);
                tools.add(gTool);
                gameTools.remove(i);
                i--;
            }
        }
        // An item that was missed but not eaten waits another apperTime frames, then re-enters at
        // a new spot; the object is reused.
        for (i = 0; i < tools.size(); i++) {
            gTool = tools.elementAt(i);
            if (gTool.isMiss && !gTool.isEaten) {
                gTool.creatTime++;
                if (gTool.creatTime >= gTool.apperTime) {
                    gTool.init(gTool, Tools.nextInt(200, Map.mapW - 200), gTool.speed > 0 ? Map.mapH : -50);
                    gTool.creatTime = 0;
                    System.out.println("新产生一个道具:" + gTool.type);
                }
            }
        }
    }

    /**
     * An eaten animal is replaced after appearTime frames by a new one of the type getAniType
     * returns, which is the same type; i-- keeps the loop aligned after the removal.
     */
    void addAnimal() {
        for (int i = 0; i < animals.size(); i++) {
            Animal ani = animals.elementAt(i);
            if (ani.isEaten) {
                ani.eatenTime++;
                if (ani.eatenTime >= ani.appearTime) {
                    Animal ani2 = new Animal();
                    int type = getAniType(ani.type, ani.moveType);
                    ani2.init(Data.animals[type]);
                    animals.add(ani2);
                    animals.remove(ani);
                    i--;
                    System.out.println("添加一个动物type:" + type);
                }
            }
        }
    }

    int getAniType(int type, int moveType) {
        return type;
    }

    /**
     * In a boss level nothing happens until the boss card is taken. endGameTime only advances
     * while no star pickup is running, so the player must collect every dropped star before the
     * win screen can open; level 1 opens it at 100 frames, others at throwMax (150).
     */
    void changeWin() {
        if (rankEnd) {
            if (isBossRank && !takeBossCard[takeCardIndex]) {
                return;
            }
            if (!pickUpStart) {
                endGameTime++;
                if (endGameTime >= throwMax - 50 && !GCanvas.isSystemEvent() && (gameRank == 1)) {
                    xiao.clear();
                    initWinPass();
                    return;
                }
            }
        }
        // This check sits outside the rankEnd test, but endGameTime only grows inside it and
        // initProperty sets it back to 0.
        if (endGameTime >= throwMax && !GCanvas.isSystemEvent()) {
            initWinPass();
        }
    }

    /**
     * Bottom edge of the help image in screen space, kept between 420 and 700 by touch.
     */
    static int helpY = 650;
    /**
     * Each move event scrolls help by a fixed 30 px in the drag's direction, whatever the drag
     * distance.
     */
    public void touch(int x, int y, int motion) {
        switch (GCanvas.getSystemEvent()) {
            case GCanvas.SYS_HELP:
                if (motion == GCanvas.MOTION_DOWN) {
                    lastTouchY = y;
                }
                if (motion == GCanvas.MOTION_MOVE) {
                    touchY = y;
                    if (touchY > lastTouchY) {
                        helpY+=30;
                    } else {
                        helpY-=30;
                    }
                    lastTouchY = touchY;
                    if (helpY <= 420) {
                        helpY = 420;
                    }
                    if (helpY >= 700) {
                        helpY = 700;
                    }
                }
                break;
            default:
                break;
        }
        // While stars are being collected, only finger release is used, to pick a star; otherwise
        // the touch steers the role.
        if (pickUpStart) {
            if (motion == GCanvas.MOTION_UP) {
                pickUpStart(x, y);
            }
        } else {
            role.ctrl(x, y, motion);
        }
    }

    /**
     * Walks from the newest star and considers only stars resting at setOffY + 372; at most one
     * star is taken per release. The touch point is shifted into map space and tested against a 30
     * by 30 box around the star.
     */
    void pickUpStart(int x, int y) {
        int i = starts.size() - 1;
        Start start;
        while (i >= 0) {
            start = starts.elementAt(i);
            if (start.y != Map.setOffY + 372) {
                i--;
                continue;
            }
            if (Tools.hit(Map.setOffX + x, Map.setOffY + y, 1, 1, start.x - 15,
                    start.y - 15, 30, 30)) {
                starts.remove(start);
                pickCount++;
                // The seventh star picked in a level triggers message state 0.
                if (pickCount == 7) {
                    System.out.println("触发开通关卡");
                    GCanvas.msg.toSendState(0);
                }
                // The pop-up value is 10, or 20 under doubleGrowUp, flying from the star's
                // position.
                Engine.flyScore.addElement(new int[]{(Role.doubleGrowUp ? 2 : 1) * 10, start.x, start.y, 0, 0});
                takeStartCount++;
                Effect.addEffect(start.x, start.y, 12, -1, 3001);
                SSound.playSound("eatanimal.ogg");
                break;
            }
            i--;
        }
        // Emptying the list ends pickup mode, which lets changeWin start counting again.
        if (starts.isEmpty()) {
            pickUpStart = false;
        }
    }

    /**
     * Depth numbers order the queued images: map at 0, animals, items, fish and role at 1000, the
     * HUD at 3000, teaching at 4000 and system screens from 5000 up.
     */
    void drawGame(SpriteBatch g) {
        map.panit(g, 0);
        drawAnimals();
        drawGameTool();
        drawFish(1000);
        role.paint(1000);
        drawUI();
        drawStarts();
        drawUIBlood2();
        drawTeach();
        // Game overlays are drawn only while play is unblocked, mirroring runGame's gate; a
        // pending item lesson shows its panel instead.
        if ((gameRank != 1 && gameRank != 2 && !showRank && (teachTouch || (teachIndex == ctrTeach))) || teachTouch) {
            if ((teachToolIndex != -1) && !teachContinue) {
                drawTeachGameTool();
            } else {
                role.drawTip();
                role.drawChangeBody(1000, role.changeX, role.changeY);
                drawContinueCount();
                drawDoubleHitEffect();
                drawFlyScore();
                drawThrowStarts();
                drawSystemEvent();
            }
        }
    }

    /**
     * Draws only when teachTouch is false and the level is 1, 2, 10, 20 or 30, the show level is
     * active, or a lesson other than the control lesson is pending.
     */
    void drawTeach() {
        int layer = 4000;
        if (!(gameRank == 1 || gameRank == 2 || showRank || (!teachTouch && (teachIndex != ctrTeach)) || (gameRank == 10) || (gameRank == 20) || (gameRank == 30)) || teachTouch) {
            return;
        }
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        switch (teachIndex) {
            case ctrTeach://控制
                Tools.addImage(Tools.D_TEACH, 0, Map.setOffX + 403, Map.setOffY + 80, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
                break;
            case growTeach://说明
                if ((GMIDlet.gameIndex / 4) % 2 == 0) {
                    Tools.addImage(Tools.D_TEACH, 7, Map.setOffX + 70, Map.setOffY + 0, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
                }
                Tools.addImage(Tools.D_TEACH, 1, Map.setOffX + 160, Map.setOffY + 43, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
                break;
            case startTeach://说明
                if ((GMIDlet.gameIndex / 4) % 2 == 0) {
                    Tools.addImage(Tools.D_TEACH, 8, Map.setOffX + 520, Map.setOffY + 0, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
                }
                Tools.addImage(Tools.D_TEACH, 2, Map.setOffX + 600, Map.setOffY + 53, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
                break;
            case bossTeach:
                Tools.addImage(Tools.D_TEACH, 6, Map.setOffX + 400, Map.setOffY + 240, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
                break;
            case changeBodyTeach://变身图
                Tools.addImage(Tools.D_TEACH, 3, Map.setOffX + 400, Map.setOffY + 240, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
                break;
            // Shop tips and the super-evolve tip return early, so they skip the blinking continue
            // prompt at the end.
            case showTeach:
                drawShopTip(layer, 40);
                return;
            case 6:
                drawShopTip(layer, 41);
                return;
            case 7:
                drawShopTip(layer, 42);
                return;
            case superEvolve://进阶道具
                drawSuperEvolveTeach(layer);
                return;
            default:
                break;
        }
        // The prompt appears after 30 frames and blinks 4 frames on, 4 frames off.
        if (teachTime >= 30 && (GMIDlet.gameIndex / 4) % 2 == 0) {
            Tools.addImage(Tools.D_MIDMENU2, 62, Map.setOffX + 400, Map.setOffY + 430, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        }
    }

    void drawSuperEvolveTeach(int layer) {
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,
                GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        Tools.addImage(Tools.D_MIDMENU2, 35, Map.setOffX + 400, Map.setOffY + 70,
                Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_MIDMENU2, 63, Map.setOffX + 400, Map.setOffY + 120,
                Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, 12, Map.setOffX + 400, Map.setOffY + 380,
                Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_RANK, 43, Map.setOffX + 160, Map.setOffY + 95, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
    }

    /**
     *
     * @param layer 图层
     * @param imageIndex 图像索引
     */
    void drawShopTip(int layer, int imageIndex) {
        // The header blinks with the same 4-frame rhythm, and the arrow bobs by up to 3 px through
        // the local copy of the ty table.
        if ((GMIDlet.gameIndex / 4) % 2 == 0) {
            Tools.addImage(Tools.D_RANK, 39, Map.setOffX + 420, Map.setOffY + 45, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        }
        final int[] ty = new int[]{-3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3};
        Tools.addImage(Tools.D_RANK, 38, Map.setOffX + 420, Map.setOffY + 85 + ty[GMIDlet.gameIndex % ty.length]
                , Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_RANK, imageIndex, Map.setOffX + 420, Map.setOffY + 230
                , Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        if (imageIndex == 41 || imageIndex == 42) {
            Tools.addImage(Tools.D_RANK, 43, Map.setOffX + 542, Map.setOffY + 164
                    , Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        }
    }

    /**
     * Dims the screen and shows the item card: frame image, item image teachToolIndex + 10 and the
     * toolInfo caption.
     */
    void drawTeachGameTool() {
        final int layer = 4000;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        if ((teachToolIndex != -1) && !teachContinue) {
            int x = Map.setOffX + 400;
            int y = Map.setOffY + 122;
            Tools.addImage(Tools.D_MIDMENU, 18, x, y, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
            Tools.addImage(Tools.D_MIDMENU, teachToolIndex + 10, x + 5, y + 30, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
            Tools
                    .addString(toolInfo[teachToolIndex], x - 10, y + 165, Tools.HCENTER_VCENTER, 0xFF000000,
                            layer, 12);
            Tools.addImage(Tools.D_MIDMENU, 19, x, y + 180, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        }
    }

    void drawGameRank() {
    }

    /**
     * Runs only after the level ends. Badges appear in normal levels once the emitter has passed
     * the left edge and endGameTime is below throwMax, and in boss levels between frame 40 and
     * throwMax - 50.
     */
    void drawThrowStarts() {
        if (!rankEnd) {
            return;
        }
        int layer = 3000;
        if (!isBossRank) {
            Tools.addGridImage(Tools.D_RANK, 30, startX, startY,
                    1, 5,
                    0, GMIDlet.gameIndex / 4 % 4, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        }
        int i, effectX, effectY;
        if ((startX < 0 && endGameTime < throwMax && !isBossRank)
                || ((isBossRank && endGameTime >= 40) && endGameTime < throwMax - 50)) {

            // Every 10 frames one more badge, up to four, is added 121 px apart starting at x 25;
            // the first plays the win sound and creates the xiao particles once.
            if (endGameTime % 10 == 0) {
                if (addStartIndex == 0) {
                    SSound.playSound("win.ogg");
                    if (isLoadFrist) {
                        xiao = new ParticleSystem("xiao", 0, 0, false);
                        isLoadFrist = false;
                    }
                }
                if (addStartIndex <= 3) {
                    winEffect.add(new int[]{addStartIndex * 121 + 25, 90, 0, addStartIndex,});
                    Effect.addEffect(addStartIndex * 121 + 25 + 60 + Map.setOffX, Map.setOffY + 196, 11, -1, 3001);
                    addStartIndex++;
                }
            }
            // Five frames before throwMax the badges burst into effects and are cleared; in a boss
            // level the window closes at throwMax - 50, so this burst is reached only in normal
            // levels.
            if (endGameTime == throwMax - 5) {
                if (!isLoadFrist && addStartIndex >= 4) {
                    for (i = 1; i <= 4; i++) {
                        xiao.create(i * 120 + 100, 240, 3001);
                    }
                }
                for (i = 0; i < winEffect.size(); i++) {
                    Effect.addEffect(Map.setOffX + 25 + i * 121 + 60, Map.setOffY + 120, 12, -1, layer);
                }
                SSound.playSound("bitebubble.ogg");
                winEffect.removeAllElements();
            }
            for (i = 0; i < winEffect.size(); i++) {
                effectX = winEffect.elementAt(i)[0];
                int screenX = Map.setOffX + effectX;
                effectY = winEffect.elementAt(i)[1];
                drawWin(screenX, Map.setOffY
                        + effectY, i, winEffect.elementAt(i)[2], winEffect.elementAt(i)[3]);
            }
        }
        // Blinks a hint near the emitter while stars wait to be collected and no fish remain.
        if ((GMIDlet.gameIndex / 4) % 2 == 0 && pickUpStart && fishes.isEmpty()) {
            Tools.addImage(Tools.D_RANK, 47, startX + 100, Map.setOffY + 342,
                    Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, 2999);
        }
        for (i = 0; i < starts.size(); i++) {
            starts.elementAt(i).paint();
        }
    }

    /**
     * Fades in over 10 frames: frame 0 uses ALPHA[0] and frame 5 ALPHA[10], from frame 10 on
     * ALPHA[20]; y bobs with the ty table, and the frame count is stored back into the entry.
     */
    void drawWin(int startX, int startY, int vi, int index, int which) {
        final int mottion = 10;
        int x = startX;
        int y = startY + ty[index % ty.length];
        int alfIndex = Math.min(mottion, index);
        int alf = Tools.ALPHA[(alfIndex) * 20 / mottion];
        drawWinEffect(x, y, alf, which);
        winEffect.elementAt(vi)[2]++;
    }

    void drawWinEffect(int x, int y, int alf, int which) {
        int layer = 3000;
        Tools.addGridImage(Tools.D_RANK, 20, x + 140, y + 80,
                4, 1,
                which, 0, alf,
                Tools.LEFT_TOP, Tools.TRANS_NONE, layer);

    }

    /**
     * After the boss's third hit, every even frame on which bossStop allows it drops one star, up
     * to 16, and the normal emitter path below is skipped.
     */
    void createStart() {
        if (isBossRank && beEatTime == 3) {
            if (starsI < 16) {
                // Pickup mode depends on PPData[0], and so does where the stars land.
                if (Message.PPData[0] != 0) {
                    pickUpStart = true;
                }
                if (GMIDlet.gameIndex % 2 == 0 && bossStop()) {
                    Start start = new Start();
                    if (Message.PPData[0] != 0) {
                        start
                                .initXY(startX + 100 + Tools.nextInt(-30, 30),
                                        startY);
                    } else {
                        start.init(startX + Tools.nextInt(-10, 10), startY
                                + Tools.nextInt(-10, 10));
                    }
                    starts.add(start);
                    startCount++;
                    SSound.playSound("drop.mp3");
                    starsI++;
                }
                // The card is made on the same frame the fifteenth star drops; the next drop frame
                // raises starsI to 16, so it is created once.
                if (starsI == 15) {
                    if (GMIDlet.gameIndex % 2 == 0 && bossStop()) {
                        if (!takeBossCard[takeCardIndex]) {
                            creatBossCard();
                            System.out.println("产生碎卡片");
                        }

                    }
                }
            }
            for (int i = 0; i < starts.size(); i++) {
                starts.elementAt(i).run();
            }
            return;
        }
        // After a normal level ends, the emitter slides left until it is past -120.
        if (rankEnd) {
            if (startX > -120) {
                startX += moveX;
            }
            int perTime = 40;
            // Drop spacing depends on the star rating: 0 stars wait for startX multiples of 270, 1
            // of 90, 2 of 45, 3 of 30.
            switch (curScore) {
                case 0:
                    perTime = 270;
                    break;
                case 1:
                    perTime = 90;
                    break;
                case 2:
                    perTime = 45;
                    break;
                case 3:
                    perTime = 30;
                    break;
            }
            // A star drops only on frames where startX is an exact multiple of perTime and the
            // emitter is left of 880; the count is capped at max(2, 6 * curScore), e.g. 18 for
            // three stars and 2 for none.
            if (startCount < Math.max(2, 6 * curScore) && startX < 880
                    && startX % perTime == 0) {
                Start start = new Start();
                start.init(startX, startY);
                starts.add(start);
                startCount++;
                SSound.playSound("drop.mp3");
            }
            for (int i = 0; i < starts.size(); i++) {
                starts.elementAt(i).run();
            }
        }
    }

    /**
     * True when no fish remain, or when some boss-mode fish (14 or 15) has stopped horizontally.
     */
    boolean bossStop() {
        if (!fishes.isEmpty()) {
            for (int i = 0; i < fishes.size(); i++) {
                if ((fishes.elementAt(i).mode == 14 || fishes.elementAt(i).mode == 15) && fishes.elementAt(i).speedX == 0) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Three empty slots 60 px apart, then full stars over them; lifeVaue 5 gives full stars at
     * offsets 0 and 60 and a half star at 120.
     */
    void drawStarts() {
        int rightX = Map.setOffX + 560;
        int spanH = 60;
        int y = Map.setOffY + 22;
        int i;
        for (i = 0; i < 3; i++) {
            Tools.addImage(Tools.D_RANK, 27, rightX + i * spanH, y,
                    Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 3000);
        }
        for (i = 0; i < lifeVaue / 2; i++) {
            Tools.addImage(Tools.D_RANK, 29, rightX + i * spanH,
                    y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 3000);
        }
        if (lifeVaue % 2 != 0) {
            Tools.addImage(Tools.D_RANK, 28, rightX + lifeVaue / 2 * spanH,
                    y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 3000);
        }
    }

    void drawAnimals() {
        for (int i = 0; i < animals.size(); i++) {
            animals.elementAt(i).paint();
        }
    }

    void drawGameTool() {
        for (int i = 0; i < tools.size(); i++) {
            tools.elementAt(i).paint();
        }
    }

    /**
     * Every pop-up flies toward the same screen point near the top-left score box.
     */
    void drawFlyScore() {
        int layer = 3000;
        int endX = Map.setOffX + 70;
        int endY = Map.setOffY + 30;
        //飞出得分
        for (int i = 0; i < flyScore.size(); i++) {
            drawBuyMoney(layer, flyScore.elementAt(i)[0],
                    flyScore.elementAt(i)[1], flyScore.elementAt(i)[2], endX,
                    endY, i, flyScore.elementAt(i)[3], flyScore.elementAt(i)[4]);
        }
    }

    /**
     * @param layer           图层
     * @param num             数字
     * @param startX          起点x
     * @param startY          起点y
     * @param endX            终点x
     * @param endY            终点y
     * @param vi              flyScore下标
     * @param buyMoneyIndex   下标
     * @param type            类型
     */
    void drawBuyMoney(int layer, int num, int startX, int startY, int endX,
                      int endY, int vi, int buyMoneyIndex, int type) {
        // The loop body runs once, so index is the entry's frame count. Position moves linearly
        // from start to end: with start (470, 230), end (70, 30) and index 10, x = 70 + 10 * 400 /
        // 20 = 270 and y = 30 + 10 * 200 / 20 = 130, while alpha falls from ALPHA[20] to ALPHA[1].
        final int mottion = 20;
        int offX = startX - endX;
        int offY = startY - endY;
        for (int i = 0; i < 1; i++) {
            int index = buyMoneyIndex - i * 4;
            if (i == 9 && index > mottion) {
                return;
            }
            if (index > mottion || index < 0) {
                continue;
            }
            // At frame 20 the entry is removed; the entry that moves into slot vi is then passed
            // over by drawFlyScore until the next frame.
            if (index == mottion) {
                flyScore.remove(vi);
                return;
            }
            int x = endX + (mottion - index) * offX / mottion;
            int y = endY + (mottion - index) * offY / mottion;
            int alf = Tools.ALPHA[(mottion - index) * 20 / mottion];
            drawGetItems(x, y, alf, layer, num, type);

        }
        flyScore.elementAt(vi)[3]++;
    }

    void drawGetItems(int x, int y, int alf, int lev, int num, int type) {
        int image1 = 22;
        int image2 = 1;
        // Type 1 swaps in a different icon and digit set.
        if (type == 1) {
            image1 = 14;
            image2 = 16;
        }
        Tools.addImage(Tools.D_RANK, image1, x - 3, y, Tools.RIGHT_TOP, Tools.TRANS_NONE, lev);
        Tools.addNum(num, Tools.D_RANK, image2, x, y, 10, -3, 0, Tools.LEFT_TOP, lev);
    }

    void drawUI() {
        int layer = 3000;
        Tools.addImage(Tools.D_RANK, 4, Map.setOffX + 0, Map.setOffY + 0,
                Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        if ((GMIDlet.gameIndex / 4) % 2 == 0) {
            Tools.addImage(Tools.D_RANK, 51, Map.setOffX + 715, Map.setOffY + 0,
                    Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        }
        Tools.addGridImage(Tools.D_RANK, 5, Map.setOffX + 420, Map.setOffY + 0,
                3, 1,
                (GMIDlet.gameIndex / 10) % 3, 0,
                Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        // shopNum[0] is drawn with digits 10 px apart, overlapping by 4.
        Tools.addNum(shopNum[0], Tools.D_RANK, 44, Map.setOffX + 460, Map.setOffY + 70,
                10, -4, Tools.HCENTER_BOTTOM, layer);
        // The boss bar shrinks by hits: beEatTime 0 to 3 gives clip widths 231, 115, 77 and 0, so
        // beEatTime above 3 would go past the table.
        if (isBossRank) {
            int[] length = new int[]{231, 115, 77, 0};
            Tools.addImage(Tools.D_RANK, bossIcon, Map.setOffX + 400,
                    Map.setOffY + 72, Tools.HCENTER_TOP, Tools.TRANS_NONE,
                    layer);
            Tools.addImage(Tools.D_RANK, 36, Map.setOffX + 324,
                    Map.setOffY + 105, 0, 0, length[beEatTime],
                    17, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);

        }
    }

    /**
     * Growth is split into segments whose sizes come from role.perBloodValue. Each full segment
     * draws the bar 44 px further; a partial one draws 44 * progress / size. With sizes {100, 200}
     * and eatScore 150, segment 0 is full and segment 1 gets 44 * 50 / 200 = 11 px at x 110.
     */
    void drawUIBlood2() {
        // Segment start offsets; four entries, so perBloodValue may have at most four segments.
        int[] startX = new int[]{45, 110, 190, 272};
        int div = 44;
        int layer = 3000;
        int perTotal = 0;
        int stopIndex = 0;
        int i, paintCount;
        for (i = 0; i < role.perBloodValue.length; i++) {
            if (eatScore >= role.perBloodValue[i] + perTotal) {
                perTotal += role.perBloodValue[i];
                drawBlood(div, startX[i],
                        layer);
                stopIndex = i + 1;
            } else {
                int b = eatScore - perTotal;
                paintCount = div * b
                        / role.perBloodValue[i];
                drawBlood(paintCount, startX[stopIndex],
                        layer);
            }
        }
        // Shows the icons of the first three populations, so three must exist once a level is
        // loaded.
        int[] iconLoca = new int[]{160, 235, 310};
        if (pops != null) {
            for (i = 0; i < iconLoca.length; i++) {
                int kind = pops.elementAt(i).dbLine;
                int icon = Data.fishes[kind].icon;
                Tools.addGridImage(Tools.D_RANK, 32, iconLoca[i]
                                + Map.setOffX, Map.setOffY + 70, 1, 10, 0,
                        icon, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, layer);
            }
        }
    }

    /**
     * Each call draws the same bar image clipped from its left edge to width x + count - 42, so
     * the widest call determines what is seen; the hurt overlay blinks on even frames while
     * hurtTime runs.
     */
    void drawBlood(int count, int x, int layer) {
        int drawX = Map.setOffX + 76;
        int drawY = Map.setOffY + 12;
        int[] clip = new int[]{0, 0, x + count - 2 - 40, 24};
        Tools.addImage(Tools.D_RANK, 26, drawX, drawY, clip,
                Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        if (role.hurtTime > 0 && role.hurtTime < role.hurtTimeMax && GMIDlet.gameIndex % 2 == 0) {
            Tools.addImage(Tools.D_RANK, 25, drawX, drawY, clip,
                    Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        }
    }

    void drawFish(int layer) {
        for (int i = 0; i < fishes.size(); i++) {
            fishes.elementAt(i).paint(layer);
        }
    }
    static int flashTime = 0;

    /**
     * 连击
     */
    void drawContinueCount() {
        // Shown for combos of 2 or more; a new count restarts the burst, the particles and the
        // number's scale, which goes 1.8, 1.3, then 1 over three frames.
        if (((role.continueEatCount == 0) || (role.continueEatCount == 1))) {
            return;
        }
        int showLoacX = Map.setOffX + 400;
        int showLoacY = Map.setOffY + 50;
        final int layer = 4000;
        if (lastComboCount != role.continueEatCount) {
            isPar = true;
            Effect.addEffect(showLoacX, showLoacY + 60, 1, 0, layer);
            lastComboCount = role.continueEatCount;
            scaleIndex = 0;
        }
        Tools.addImage(Tools.D_RANK, 2, showLoacX + 160, showLoacY + 20, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        if (isPar) {
            //添加粒子特效
            ps1.clear();
            ps1.create(700, 70, layer);
            isPar = false;
        }
        int numX = showLoacX - 15;
        // Two-digit counts shift left 15 px more to stay centred.
        if (role.continueEatCount >= 10) {
            numX = showLoacX - 30;
        }
        float[] scale = new float[]{1.8f, 1.3f, 1};
        Tools.addNum(role.continueEatCount, Tools.D_RANK, 3, numX + 350,
                showLoacY + 50, 10, -14, scale[scaleIndex], scale[scaleIndex],
                Tools.HCENTER_VCENTER, layer, null);

        if (scaleIndex < scale.length - 1) {
            scaleIndex++;
        }

    }

    /**
     * While showHitEffect is set, effectIndex climbs each frame and the scale uses min(3,
     * effectIndex); at 15 it flips to shrinking from 3 down to 0 (1, 0.8, 0.5, 0.1), then at -1 it
     * resets to 10, the idle value. Starting from idle, the image shows at full size at once.
     */
    void drawDoubleHitEffect() {
        int layer = 4000;
        int[][] fishLoca = new int[][]{{25, 18}, {28, 23}, {30, 31}, {30, 36}};
        float[] scale = new float[]{0.1f, 0.5f, 0.8f, 1};
        if ((showHitEffect) || ((effectIndex <= 3) && (effectIndex >= 0))) {
            int index = Math.min(3, effectIndex);
            if (!showHitEffect) {
                index = Math.max(0, effectIndex);
            }
            Tools.addImage(Tools.D_RANK, effectImage,
                    Math.min(Math.max(70, showX + Map.setOffX),
                            Map.setOffX + 730),
                    Math.min(Math.max(100, showY + Map.setOffY),
                            Map.setOffY + 700),
                    0, scale[index], scale[index],
                    Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, null);
            if (showHitEffect) {
                effectIndex++;
            }
            if (!showHitEffect && (effectIndex <= 3)) {
                effectIndex--;
            }
        }
        if ((!showHitEffect) && (effectIndex < 0)) {
            effectIndex = 10;
        }
        if (effectIndex >= 15) {
            showHitEffect = false;
            effectIndex = fishLoca.length - 1;
        }
    }

    /**
     * Fish eaten by the role are tallied by size level 0, 1 or 2 into the counters addAward
     * scores; removal is paired with i-- so the following fish is still visited.
     */
    void runFish() {
        runFish = true;
        for (int i = 0; i < fishes.size(); i++) {
            Fish fish = fishes.elementAt(i);
            if (fish.isRemove || fish.isEatByRole || fish.isEatByFish) {
                if (fish.isEatByRole) {
                    switch (fish.level) {
                        case 0:
                            smallFish++;
                            break;
                        case 1:
                            midFish++;
                            break;
                        case 2:
                            bigFish++;
                            break;
                    }
                }
                fishes.remove(i);
                i--;
            }
            fish.run();
        }
    }

    /**
     * A boss level ends on the third hit: addAward runs, and every fish darts off at 15 times its
     * horizontal speed with no vertical motion.
     */
    void rankEnd() {
        if ((isBossRank && !rankEnd && beEatTime == 3)) {
            rankEnd = true;
            addAward();
            SSound.playSound("stageclear.ogg");
            for (int i = 0; i < fishes.size(); i++) {
                fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
                fishes.elementAt(i).speedY = 0;
                rankEnd = true;
            }
            return;
        }
        // Full growth ends a normal level directly; in a boss level it only evolves the role, up
        // to level 3, and restarts music from track 0, and the level ends through the boss-hit
        // path.
        if (eatScore >= role.totalBlood && !rankEnd) {

            if (isBossRank && !rankEnd) {

                if (teachIndex != changeBodyTeach) {
                    // On level 1 the first evolution also raises the change-body lesson, which
                    // runGame then waits on.
                    if (gameRank == 1 && role.level < 3) {
                        teachTouch = false;
                        teachIndex = changeBodyTeach;
                    }
                    if (role.level < 3) {
                        role.isChangeBody = true;
                        role.changeTime = 0;
                        role.level++;
                        rankMusic = 0;
                        SSound.stopMusic("open.ogg");
                        playRankMusic();
                    }
                }

                if (beEatTime != 3) {
                    return;
                }
                rankEnd = true;
            }
            addAward();
            SSound.playSound("stageclear.ogg");
            System.out.println("游戏结束");
            for (int i = 0; i < fishes.size(); i++) {
                fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
                fishes.elementAt(i).speedY = 0;
                rankEnd = true;
            }
        }
    }

    /**
     * Item kind 4 is only produced here, since initGameTool clamps script items to 0 through 3; it
     * rises from the bottom centre of the map.
     */
    static void creatBossCard() {
        GameTool gTool = new GameTool();
        gTool.init(Data.gameTools[4], Map.mapW / 2, Map.mapH);
        tools.add(gTool);
    }

    /**
     * A flash of n set by setScreenFlash runs 2n frames and paints on the odd counts, n flashes in
     * all.
     */
    static void drawScreenFlash() {
        if (screenFlashTime == 0) {
            return;
        }
        if (screenFlashTime > 0) {
            screenFlashTime--;
        }
        if (screenFlashTime % 2 != 0) {
            Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth,
                    Map.screenHeight, true, Tools.LEFT_TOP, screenFlashColor, 4000);
        }
    }

    /**
     * 颜色切换
     *
     * @param time
     * @param color
     */
    static void setScreenFlash(int time, int color) {
        screenFlashTime = (byte) (time * 2);
        // Colour code 0 to 5 picks white, red, blue, yellow, green or black.
        screenFlashColor = new int[]{0xffffffff, 0xffff0000, 0xff0000ff,
                0xffffff00, 0xff00ff00, 0xff000000}[color];
    }
    static int shakeTime;

    /**
     * Alternates the vertical offset by ±shakeWave each frame and keeps it within the map's
     * vertical range widened by shakeWave; a negative shakeTime is never counted down.
     */
    static void screenShake() {
        if (shakeTime == 0) {
            return;
        }
        if (shakeTime > 0) {
            shakeTime--;
        }
        Map.setOffY += getShakeY();
        Map.setOffY = (short) Math.max(Map.setOffY, -(shakeWave));
        Map.setOffY = (short) Math
                .min(Map.setOffY, Map.mapSize_hight * Map.tileHight
                        - Map.screenHeight + shakeWave);
    }

    public static int getShakeY() {
        return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
    }

    /**
     * Filled ellipse centred on (x, y).
     */
    static void drawShandow(int x, int y, int w, int h, int color, int drawLevel) {
        Tools.addARC(x - w / 2, y - h / 2, w, h, 0, 360, true, Tools.LEFT_TOP, color, drawLevel);
    }

    static void drawColorScreenBG(int color, int drawLevel) {
        Tools.addRect(Map.setOffX, Map.setOffY - 20, Map.screenWidth,
                Map.screenHeight + 40, true, Tools.LEFT_TOP, color, drawLevel);
    }

    /**
     * Only records the transition type; the load itself happens in the static sourceManager.
     */
    public static void tonextST(byte type) {
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        GCanvas.SM_TYPE = type;
    }
    private static byte nextState;
    static boolean loadCompleted;

    /**
     * Also records the state to enter once loading is done; the level transitions below switch to
     * nextState, while help, about and menu transitions use fixed states.
     */
    public void sourceManager(byte type, byte state) {
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        GCanvas.SM_TYPE = type;
        nextState = state;
        loadCompleted = true;
    }

    /**
     * completed is false while the transition runs and true afterwards.
     */
    public static void sourceManager(byte type) {
        completed = false;

        switch (type) {
            case SM_INITMENU:
                try {
                    SM_initMainMenu();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case SM_MENU_RANK:
                OUT_MENU();
                SM_RANK();
                GCanvas.setST(nextState, 0);
                break;
            case SM_MENU_CHOOSERANK:
                OUT_MENU();
                IN_CHOOSERANK();
                GCanvas.setST(nextState, 0);
                break;
            case SM_CHOOSERANK_MENU:
                OUT_CHOOSERANK();
                IN_MENU();
                GCanvas.setST(nextState, 0);
                break;
            case SM_CHOOSERANK_GAME:
                OUT_CHOOSERANK();
                SM_RANK();
                GCanvas.setST(nextState, 0);
                break;
            case SM_RANK_CHOOSERANK:
                SM_OUTRANK();
                IN_CHOOSERANK();
                GCanvas.setST(nextState, 0);
                break;
            case SM_RESTART:
                SM_Rank_Restart();
                GCanvas.setST(nextState, 0);
                break;
            case SM_RANK_RANK:
                SM_RankToRank();
                GCanvas.setST(nextState, 0);
                break;

            case SM_MENU_HELP:
                try {
                    OUT_MENU();
                    SM_INHELP();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                GCanvas.setST(GCanvas.ST_HELP, 1);
                break;
            case SM_MENU_ABOUT:
                OUT_MENU();
                SM_INABOUT();
                GCanvas.setST(GCanvas.ST_ABOUT, 1);
                break;
            case SM_HELP_MENU:
                SM_OUTHELP();
                IN_MENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
            case SM_ABOUT_MENU:
                SM_OUTABOUT();
                IN_MENU();
                GCanvas.setST(GCanvas.ST_MENU, 1);
                break;
        }
        completed = true;
    }

    private static void SM_INABOUT() {
        UI.initAboutButton();
    }

    private static void SM_OUTABOUT() {
        UI.removeAllButton();
    }

    private static void SM_INHELP() throws IOException {
        Tools.loadImages(Tools.D_HELP);
        UI.initHelpButton();
    }

    private static void SM_OUTHELP() {
        UI.removeAllButton();
        Tools.removeImageGroup(Tools.D_HELP);
    }

    private static void SM_OUTRANK() {
        free();
        Record.writeDB();
        Tools.loadImages(Tools.D_UI_PUBLIC);

    }

    static void free() {
        map.free();
        Script.free();
        Effect.EffectV.removeAllElements();

        Tools.removeImageGroup(Tools.D_EFFECT);
        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_MIDMENU);
        Tools.removeImageGroup(Tools.D_MIDMENU2);
        Tools.removeImageGroup(Tools.D_RANK);
        Tools.removeImageGroup(Tools.D_TEACH);
        Tools.removeImageGroup(Tools.D_SHOP);
        Tools.removeImageGroup(29);
        Tools.removeImageGroup(Tools.D_MAP);
        Tools.removeImageGroup(Tools.D_MAP2);
        Tools.removeImageGroup(Tools.D_MAP3);
        Tools.removeImageGroup(Tools.D_ANIMAL);
        Tools.removeImageGroup(Tools.D_CHANGEBODY);
    }

    /**
     * Images and data load first, buttons are built before any menu can draw them, and
     * initRankData sizes the score and unlock arrays before the saved records are read.
     */
    public static void SM_initMainMenu() throws IOException {
        Tools.loadImages(Tools.D_OPEN);
        Tools.loadImages(Tools.D_UI_PUBLIC);
        Tools.loadImages(Tools.D_LOAD);
        Data.loadDB();
        Data.loadSpriteData();
        Data.loadEffData();
        Tools.initOverallAlpha();
        sysBn = new Button[8];
        for (int i = 0; i < sysBn.length; i++) {
            sysBn[i] = new Button();
        }
        initRankData(1, new short[]{10, 10, 10});
        Record.readDB();
        Record.readSmsDB();
    }

    private static void IN_MENU() {
        UI.menuWhether = false;
        UI.menuIndex = 0;
        Tools.loadImages(Tools.D_OPEN);
        gameRank = 0;
        UI.initMenuButton();
    }

    private static void OUT_MENU() {
        UI.menuTime = 1;
        UI.removeAllButton();
        Tools.removeImageGroup(Tools.D_OPEN);
        Effect.removeEff(4);
        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_EFFECT);
    }

    /**
     * Opens the level page holding the current level: ranks 1 to 10 give page 0, 11 to 20 page 1,
     * 21 and up page 2, and gameRank 0 also gives page 0.
     */
    private static void IN_CHOOSERANK() {

        getAllScore();
        UI.initChooserankButton();
        Tools.loadImages(Tools.D_CHOOSERANK);
        Window.initDragWindow(0, Math.min(2, (gameRank - 1) / 10), 3, 0, 0, 0,
                0, 800, 160, 30);
    }

    private static void OUT_CHOOSERANK() {
        UI.removeAllButton();
        Tools.removeImageGroup(Tools.D_CHOOSERANK);
    }

    /**
     * Empties every per-level list and unloads level images; image group 29 stays loaded when
     * PPData[0] is non-zero.
     */
    static void removeVector() {
        fishes.removeAllElements();
        pops.removeAllElements();
        animals.removeAllElements();
        starts.removeAllElements();
        tools.removeAllElements();
        gameTools.removeAllElements();
        flyScore.removeAllElements();
        winEffect.removeAllElements();
        Tools.removeImageGroup(Tools.D_SPRITE);
        Tools.removeImageGroup(Tools.D_TEACH);
        Tools.removeImageGroup(Tools.D_MIDMENU);
        Tools.removeImageGroup(Tools.D_MIDMENU2);
        Tools.removeImageGroup(Tools.D_SHOP);
        Tools.removeImageGroup(Tools.D_HELP);

        if (Message.PPData[0] == 0) {
            Tools.removeImageGroup(29);
        }
    }

    /**
     * Resets per-level state before the script runs. Levels 2 and up start with teaching
     * dismissed, while levels 10, 20 and 30 then reopen it for the super-evolve tip. The evolution
     * levels are copied so drawEvolution can compare before and after.
     */
    static void initProperty() {
        pause = false;
        rankEnd = false;
        endGameTime = 0;

        lifeVaue = 6;
        smallFish = 0;
        midFish = 0;
        bigFish = 0;
        startX = Map.mapW + 200;
        startY = 220;
        startCount = 0;
        gameScore = 0;
        takeStartCount = 0;
        continueEatCount = 0;
        newScore = false;
        teachTouch = false;
        teachTime = 0;
        teachIndex = ctrTeach;
        if (gameRank >= 2) {
            teachTouch = true;
        }
        beEatTime = 0;
        starsI = 0;
        showRank = false;
        teachToolIndex = -1;
        teachContinue = false;
        haveBossCard = false;
        pickUpStart = false;
        pickCount = 0;
        Role.notShinkBody = false;

        Message.isBigfish = true;
        Message.isClockBoby = true;
        for (int i = 0; i < evoDegree.length; i++) {
            initEvoDegree[i] = evoDegree[i];
        }
        flashTime = 0;

        addStartIndex = 0;
        runFish = false;
        if (gameRank == 10 || gameRank == 20 || gameRank == 30) {
            teachTouch = false;
            teachIndex = superEvolve;
        }
    }

    /**
     * Order matters: state and lists are cleared before Script.loadScript, whose init events call
     * setFish and initRank; the empty loop runs those events until done, then map, sprites, role,
     * animals and items use the populations and values they set.
     */
    private static void SM_RANK() {
        Window.removeDragWindow();
        Tools.removeImageGroup(Tools.D_UI_PUBLIC);
        initProperty();
        removeVector();
        GCanvas.clearSystemEvent();
        if (gameRank == 1) {
            Tools.loadImages(Tools.D_TEACH);
        }
        UI.initRankButton();
        try {
            Script.loadScript(gameRank);
            while (!Script.runInitEvent()) {
            }
        } catch (Exception e) {
            System.err.println("Script.loadScript error!");
            e.printStackTrace();
        }
        loadMap();
        loadSpriteRes();
        role.init();
        initAnimal();
        initGameTool();
        SSound.stopMusic("open.ogg");
        playRankMusic();
        // The level-number banner is skipped on the show level, which initRank marks with
        // showRank.
        if (!showRank) {
            initShowRank();
        }
    }

    /**
     * Unloads the map image groups not used by rankMap and loads nothing itself.
     */
    static void loadMap() {

        if (rankMap == 1) {
            Tools.removeImageGroup(Tools.D_MAP2);
            Tools.removeImageGroup(Tools.D_MAP3);
            Tools.removeImageGroup(Tools.D_ANIMAL);
        } else if (rankMap == 2) {
            Tools.removeImageGroup(Tools.D_MAP);
            Tools.removeImageGroup(Tools.D_MAP3);
            Tools.removeImageGroup(Tools.D_ANIMAL);
        } else {
            Tools.removeImageGroup(Tools.D_MAP2);
            Tools.removeImageGroup(Tools.D_MAP);
            Tools.removeImageGroup(Tools.D_ANIMAL);
        }
    }

    /**
     * Gathers each distinct fish mode, plus "20", as strings in first-seen order, then gives every
     * population its default hit areas.
     */
    public static void loadSpriteRes() {

        Vector vImg = new Vector();
        Vector vData = new Vector();
        vData.addElement("20");
        vImg.addElement("20");
        int i;
        for (i = 0; i < pops.size(); i++) {
            String modle = (int) Data.fishes[pops.elementAt(i).dbLine].mode + "";
            if (!vData.contains(modle)) {
                vData.addElement(modle);
            }
            if (!vImg.contains(modle)) {
                vImg.addElement(modle);
            }

        }
        String[] strImg = new String[vImg.size()];
        String[] strData = new String[vData.size()];
        vImg.copyInto(strImg);
        vData.copyInto(strData);
        for (i = 0; i < pops.size(); i++) {
            pops.elementAt(i).setDefaultArea();
        }
    }

    /**
     * The six tracks are loaded on the first call only; all are stopped before the chosen one
     * starts, so exactly one plays. rankMusic 4 is the show track and 5 the boss track.
     */
    public static void playRankMusic() {
        if (rankMusic < 0) {
            return;
        }
        if (ismusicOpen) {
            SSound.loadMusic("bgm1.ogg");
            SSound.loadMusic("bg0.ogg");
            SSound.loadMusic("bg1.ogg");
            SSound.loadMusic("bg2.ogg");
            SSound.loadMusic("boss.ogg");
            SSound.loadMusic("show.ogg");
            ismusicOpen = false;
        }
        SSound.stopMusic("bgm1.ogg");
        SSound.stopMusic("bg0.ogg");
        SSound.stopMusic("bg1.ogg");
        SSound.stopMusic("bg2.ogg");
        SSound.stopMusic("boss.ogg");
        SSound.stopMusic("show.ogg");
        String[] musicArray = new String[]{"bgm1.ogg", "bg0.ogg", "bg1.ogg", "bg2.ogg", "show.ogg", "boss.ogg"};
        playIndexMusic = rankMusic;
        SSound.playMusic(musicArray[rankMusic]);
    }
    static int playIndexMusic = 0;
    static boolean ismusicOpen = true;

    /**
     * Repeats the level setup without removing the drag window or reloading the map, since the
     * same level restarts; restart tells other code a restart is under way.
     */
    public static void SM_Rank_Restart() {
        GCanvas.clearSystemEvent();
        initProperty();
        restart = true;
        removeVector();
        UI.initRankButton();
        try {
            Script.loadScript(gameRank);
            while (!Script.runInitEvent()) {
            }
        } catch (Exception e) {
            System.err.println("Script.loadScript error!");
            e.printStackTrace();
        }
        role.init();
        loadSpriteRes();
        initAnimal();
        initGameTool();
        SSound.stopMusic("open.ogg");
        playRankMusic();

        if (!showRank) {
            initShowRank();
        }
    }
    public static boolean restart = false;

    /**
     * Like a fresh level start, but also clears pause and saves records before the banner runs.
     */
    public static void SM_RankToRank() {
        GCanvas.clearSystemEvent();
        initProperty();
        removeVector();
        restart = true;
        UI.initRankButton();
        try {
            Script.loadScript(gameRank);
            while (!Script.runInitEvent()) {
            }
        } catch (Exception e) {
            System.err.println("Script.loadScript error!");
            e.printStackTrace();
        }
        loadMap();
        role.init();
        loadSpriteRes();
        initAnimal();
        initGameTool();
        SSound.stopMusic("open.ogg");
        playRankMusic();
        pause = false;
        Record.writeDB();
        if (!showRank) {
            initShowRank();
        }
    }

    /**
     * Script values are read through Variable.getInt. Level id 0 is the show level with its own
     * lesson and track 0. The card index is clamped, so 9 becomes 7 and -2 becomes 0.
     */
    public static void initRank(short[] dat) {
        int rankID = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
        if (rankID == 0) {
            showRank = true;
            teachIndex = showTeach;
            teachTouch = false;
            rankMusic = 0;
        } else {
            rankMusic = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
        }
        rankMap = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
        takeCardIndex = (byte) Variable.getInt(dat[6], Script.exp, Script.bInt);
        takeCardIndex = (byte) Math.min(whichBody.length - 1, Math.max(0, takeCardIndex));
        System.out.println("initRank takeCardIndex:" + (int) takeCardIndex);
        initGameTool = Variable.getArray(dat[16], Script.array);
        if (initGameTool != null) {
            for (int i = 0; i < initGameTool.length; i++) {
                System.out.println("initRank initGameTool[i]:" + (int) initGameTool[i]);
            }
        }
        unlocked_rank = new short[]{(short) (gameRank + 1)};
    }

    /**
     * Each scripted item kind is clamped to 0 through 3 and queued in gameTools until addGameTool
     * releases it.
     */
    static void initGameTool() {
        if (initGameTool != null) {
            for (int i = 0; i < initGameTool.length; i++) {
                int index = Math.max(0, Math.min(3, initGameTool[i]));
                GameTool gTool = new GameTool();
                gTool.init(Data.gameTools[index], Tools.nextInt(200, Map.mapW
                        - 200), Data.gameTools[index].speed > 0 ? Map.mapH
                        : -50);
                System.out.println("初始化道具类型：" + gTool.type);
                gameTools.add(gTool);
            }
        }
    }

    /**
     * Adds one animal per entry of getAnimalIndex, two in all, each built from Data.animals[0].
     */
    static void initAnimal() {
        int[] index = getAnimalIndex();
        for (int i = 0; i < index.length; i++) {
            int which = 0;
            System.out.println("获得动物which:" + which);
            Animal ani = new Animal();
            ani.init(Data.animals[which]);
            animals.add(ani);
        }
    }

    /**
     * Draws two different indices from the map's range; on map 1, levels 1 and 2 also exclude
     * index 1.
     */
    static int[] getAnimalIndex() {
        int index1, index2;
        if (rankMap == 1) {
            index1 = Tools.nextInt(0, 4);
            index2 = Tools.nextInt(0, 4);
            if (gameRank == 1 || gameRank == 2) {
                while (index1 == index2 || (index1 == 1) || (index2 == 1)) {
                    index1 = Tools.nextInt(0, 4);
                    index2 = Tools.nextInt(0, 4);
                }
            } else {
                while (index1 == index2) {
                    index2 = Tools.nextInt(0, 4);
                }
            }
        } else if (rankMap == 2) {
            index1 = Tools.nextInt(5, 9);
            index2 = Tools.nextInt(5, 9);
            while (index1 == index2) {
                index2 = Tools.nextInt(5, 9);
            }
        }
        else {
            index1 = Tools.nextInt(10, 12);
            index2 = Tools.nextInt(10, 12);
            while (index1 == index2) {
                index2 = Tools.nextInt(10, 12);
            }
        }
        return new int[]{index1, index2};
    }

    /**
     * Picks the left or right side at random and an x up to three fish widths outside the 800-wide
     * screen, with y between 20 and 430.
     */
    public static int[] initFishXYScreen(Fish fish) {
        //根据鱼的宽度生成X坐标使其出现在屏幕之外
        int initX = fish.w * 3;
        int[] pos;
        if (Tools.nextInt(0, 1) == 0) {
            int x = Tools.nextInt(-initX, 0);
            int y = Tools.nextInt(20, 430);
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(800, initX + 800);
            int y = Tools.nextInt(20, 430);
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Dir 4 places the fish between two widths and one width left of the screen, otherwise the
     * same distance past the right edge; y falls in a band two fish heights tall centred in 480.
     */
    public static int[] initFishXYScreenDir(Fish fish, int dir) {
        //根据鱼的宽度生成X坐标使其出现在屏幕之外
        int initX = fish.w * 2;
        int W = 800;
        int H = 480;
        int initY = (H - fish.h * 2) / 2;
        int[] pos;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - fish.w);

            int y = Tools.nextInt(initY, initY + fish.h * 2);
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(fish.w + W, W + initX);
            int y = Tools.nextInt(initY, initY + fish.h * 2);
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Same placement rule as initFishXYScreenDir, sized by the role instead of a fish.
     */
    public static int[] initRoleLocation(Role role, int dir) {
        int locX = role.w * 2;
        int screenW = 800;
        int screenH = 480;
        int locY = (screenH - role.h * 2) / 2;
        int[] pos;
        if (dir == 4) {
            int x = Tools.nextInt(-locX, 0 - role.w);
            int y = Tools.nextInt(locY, locY + role.h * 2);
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(role.w + screenW, screenW + locX);
            int y = Tools.nextInt(locY, locY + role.h * 2);
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Off-map spawn within three widths of either edge, in a band three heights tall centred on
     * the map: with mapH 480 and h 40, initY = (480 - 120) / 2 = 180 and y falls in 180 to 300.
     * Boss modes 14 and 15 use y 100 to 380 instead.
     */
    public static int[] initFishXY(Fish fish) {
        //根据鱼的宽度生成X坐标使其出现在屏幕之外
        int initX = fish.w * 3;
        int initY = (Map.mapH - fish.h * 3) / 2;
        int[] pos;
        if (Tools.nextInt(0, 1) == 0) {
            int x = Tools.nextInt(-initX, 0 - fish.w);
            int y = Tools.nextInt(initY, initY + fish.h * 3);
            if (fish.mode == 14 || fish.mode == 15) {
                y = Tools.nextInt(100, 380);
            }
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(Map.mapW + fish.w, Map.mapW + initX);
            int y = Tools.nextInt(initY, initY + fish.h * 3);
            if (fish.mode == 14 || fish.mode == 15) {
                y = Tools.nextInt(100, 380);
            }
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Same as initFishXY with a two-width, two-height band and the side chosen by dir.
     */
    public static int[] initFishXYDir(Fish fish, int dir) {
        //根据鱼的宽度生成X坐标使其出现在屏幕之外
        int initX = fish.w * 2;
        int initY = (Map.mapH - fish.h * 2) / 2;
        int[] pos;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - fish.w);

            int y = Tools.nextInt(initY, initY + fish.h * 2);
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(Map.mapW + fish.w, Map.mapW + initX);
            int y = Tools.nextInt(initY, initY + fish.h * 2);
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Boss placement ignores the fish height and uses y 10 to 300.
     */
    public static int[] initFishXYBoss(Fish fish, int dir) {
        //根据鱼的宽度生成X坐标使其出现在屏幕之外
        int initX = fish.w * 2;
        int[] pos;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - fish.w);
            int y = Tools.nextInt(10, 300);
            pos = new int[]{x, y};
        } else {
            int x = Tools.nextInt(Map.mapW + fish.w, Map.mapW + initX);
            int y = Tools.nextInt(10, 300);
            pos = new int[]{x, y};
        }
        return pos;
    }

    /**
     * Multiplies 100 by 1.9 once per level above 1, truncating each step: level 2 gives 190, 3
     * gives 361, 4 gives 685. It expects level to be 1 or more.
     */
    public static int getExpMax(int level) {
        int e = 100;
        int lev = level;
        while (lev - 1 != 0) {
            e = e * 19 / 10;
            lev--;
        }
        if (level == 1) {
            e = 100;
        }
        return e;
    }

    /**
     * Returns 0 when the sprite or its state has no motion data.
     */
    public static int getMotinVaule(short motionIndex, byte st, byte
            quality, int index) {
        if (Data.spriteMotionData[motionIndex] == null || Data.spriteMotionData[motionIndex][st] == null) {
            return 0;
        }
        return Tools.getMotionValue(Data.spriteMotionData[motionIndex][st][index],
                quality);
    }

    /**
     * Falls back to state 0's length when the requested state has no data, and gives 0 when the
     * sprite has none.
     */
    public static int getMotionLength(short motionIndex, byte st) {
        return (Data.spriteMotionData[motionIndex] != null ? (Data.spriteMotionData[motionIndex][st]
                != null) ? Data.spriteMotionData[motionIndex][st].length : Data.spriteMotionData[motionIndex][0].length : 0);
    }

    /**
     * Events 7, 8, 12, 16, 21 and 25 draw no panel but still get their buttons; any unlisted event
     * returns without buttons.
     */
    public void drawSystemEvent() {
        int systemEvent = GCanvas.getSystemEvent();
        switch (systemEvent) {
            case 7:
            case 8:
            case 12:
            case 16:
            case 21:
            case 25:
                break;
            case GCanvas.SYS_MIDMENU:
                drawMidMenu(5000);
                break;
            case GCanvas.SYS_SHOWRANK:
            case GCanvas.SYS_GO:
            case 15:
            case 17:
            case 24:
                drawMenuEffect(5000);
                break;
            case GCanvas.SYS_WIN:
                UI.showWinPass(3000);
                break;
            case GCanvas.SYS_FAIL:
                UI.drawFail();
                break;
            case 23:
                drawShop(5000);
                break;
            case 26:
                drawPayPoint2(5000);
                break;
            case GCanvas.SYS_SETUP:
                drawSetup(5000);
                break;
            case GCanvas.SYS_HELP:
                drawHelp(5000);
                break;
            case 29:
                drawEvolution(5000);
                break;
            case 30:
                drawShop(5000);
                break;
            default:
                return;
        }
        drawMidButton(systemEvent, 6999);
    }

    /**
     * menuSkew starts at -menuSkewMax so the banner slides in from its tilted, transparent end.
     */
    static void initMenuEffect(byte systemEvent, byte nextEvent, int speed,
                               boolean pause) {
        GCanvas.setSystemEvent(systemEvent, false, pause);
        menuEvent = nextEvent;
        menuIndex = 0;
        menuSpeed = speed;
        menuSkew = -menuSkewMax;
    }

    static void initShowRank() {
        initMenuEffect(GCanvas.SYS_SHOWRANK, GCanvas.SYS_GO, 2, true);
    }
    private static int menuIndex, menuSpeed;
    private static int menuSkewMax = 10;
    private static int menuSkew;
    private static boolean finishEvent = false;

    /**
     * Timeline: nothing for frames 0 to 5, then the skew climbs to 0 by menuSpeed per frame while
     * alpha index (10 - |skew|) * 2 rises to 20; after frame 30 the skew climbs to +10 to fade
     * out, then the event clears, pause lifts and menuEvent, if set, starts the next effect. The
     * level banner chains to GO, and GO chains to nothing.
     */
    private void drawMenuEffect(int layer) {
        int alf = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];
        float[] skew = new float[]{menuSkew, 0, 4};
        if (menuIndex > 5) {
            drawSkewMenu(alf, skew, layer);
            if (menuSkew < 0) {
                menuSkew += menuSpeed;
            }
        }
        // The ready-go sound plays at frame 20 only in the effect that leads into GO.
        if (menuIndex == 20 && menuEvent == GCanvas.SYS_GO) {
            SSound.playSound("readygo.ogg");
        }
        if (++menuIndex > 30) {
            if (menuSkew < menuSkewMax) {
                menuSkew += menuSpeed;
            } else {
                GCanvas.clearSystemEvent();
                relievePause();
                if (menuEvent != 0) {
                    initMenuEffect(menuEvent, (byte) 0, menuSpeed, false);
                }
            }
        }
    }

    private void drawSkewMenu(int alf, float[] skew, int layer) {
        switch (GCanvas.getSystemEvent()) {
            case GCanvas.SYS_SHOWRANK:
                drawShowRank(alf, skew, layer);
                break;
            case GCanvas.SYS_GO:
                drawShowGo(alf, skew, layer);
                break;
        }
    }

    /**
     * While the skew is negative the image also rotates by 15 degrees per skew step, 150 at the
     * start; a 4-frame screen shake starts at frame 11.
     */
    private void drawShowGo(int alf, float[] skew, int layer) {
        int x = Map.setOffX + 400;
        int y = Map.setOffY + 240;
        float scale = 0.45f * Math.abs(menuSkew);
        int[] degrees = null;
        if (menuSkew < 0) {
            degrees = new int[]{Math.abs(menuSkew * 15), x, y};
        }
        if (menuIndex == 11) {
            shakeTime = 4;
        }
        Tools.addImage(Tools.D_RANK, 45, x, y, alf,
                scale, scale, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, degrees, null);
    }

    /**
     * The level number shifts with its digit count so it lines up with the label images.
     */
    private void drawShowRank(int alf, float[] skew, int layer) {
        int x = Map.setOffX + 400;
        int y = Map.setOffY + 240;
        Tools.addImage(Tools.D_RANK, 33, x, y, alf,
                0.0f, 0.0f, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, layer, null, skew);

        Tools.addImage(Tools.D_RANK, 50, x + 150, y, alf,
                0.0f, 0.0f, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, layer, null, skew);
        if (gameRank < 10) {
            Tools.addNum(gameRank, Tools.D_RANK, 46, x + 40, y, 10, -15, alf, 0.0f, 0.0f, Tools.LEFT_VCENTER, layer, null, skew);
        } else if (gameRank < 20) {
            Tools.addNum(gameRank, Tools.D_RANK, 46, x, y, 10, -15, alf, 0.0f, 0.0f, Tools.LEFT_VCENTER, layer, null, skew);
        } else if (gameRank <= 30) {
            Tools.addNum(gameRank, Tools.D_RANK, 46, x + 10, y, 10, -15, alf, 0.0f, 0.0f, Tools.LEFT_VCENTER, layer, null, skew);
        }
    }
    static byte payIndex;
    static byte stopTime = 0;
    static byte stpe = 0;
    static byte scaleTime = 0;

    static void drawPayPoint(int layer, int disY) {

        int sx = Map.setOffX;
        int sy = Map.setOffY + disY;
        Tools.addImage(29, 9, sx, sy,
                Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
    }

    /**
     * stpe drives a small sequence: step 0 jumps to 1, step 1 resets payIndex to 0 and moves to 2,
     * step 2 sets payIndex to 7 and moves to 3, and step 3 slides the image up.
     */
    void drawPayPoint2(int layer) {
        Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
                Map.screenHeight, Tools.ALPHA[4], layer);
        if (stpe == 0 || stpe == 2) {
            drawImageToLeft(Map.setOffX, Map.setOffY, layer, stpe + 9);
            scaleTime = 0;
        }
        if (stpe == 1) {
            drawImageToRight(Map.setOffX, Map.setOffY, layer);
        }
        if (stpe == 3) {
            drawImageToUp(Map.setOffX, Map.setOffY, layer);
        }
        shopIndex++;
    }

    /**
     * Each call leaves payIndex at 7 and stopTime at 0 and advances stpe by one.
     */
    public void drawImageToLeft(int x, int y, int layer, int p) {
        int x2 = x + 400 + addX[payIndex];
        int y2 = y + 240;
        payIndex = 8;
        if (payIndex >= 8) {
            payIndex = 7;
            stopTime = 0;
            stpe++;
        }
    }

    public void drawImageToRight(int x, int y, int layer) {
        int x2 = x + 400 + addX[payIndex];
        int y2 = y + 240;
        payIndex = 0;
        stopTime = 0;
        stpe++;
    }

    /**
     * Draws at addY2[7 - payIndex] and lowers payIndex until 4: from 7 the offsets go 210, 120,
     * 60, then stay at 0.
     */
    public void drawImageToUp(int x, int y, int layer) {
        int[] shakeOff = new int[]{GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 400,
            270};
        float[] scale = new float[]{0.2f, 0.4f, 0.6f, 1.0f, 1.2f};

        drawPayPoint(layer, addY2[7 - payIndex]);

        if (GCanvas.gameTime / 2 % 2 == 0) {
            ++scaleTime;
            if (scaleTime >= scale.length) {
                scaleTime = (byte) (scale.length - 2);
            }
        }
        if (payIndex != 4) {
            payIndex--;
        }
    }

    /**
     * 商城
     *
     * @param layer
     */
    void drawShop(int layer) {
        int sx = Map.setOffX + Map.screenWidth / 2;
        int sy = Map.setOffY + 80;
        int sh = Map.setOffY + Map.screenHeight / 2;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x33000000, layer);
        Tools.addImage(Tools.D_SHOP, 0, Map.setOffX + 0, Map.setOffY + 0, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, shopIndex + 16, sx + 105, sy + 29, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, 38, sx - 360, sy + 210 - 15, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, shopIndex + 22, sx - 340, sy + 230 - 20, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, 13, sx + 230, sh - 180, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_SHOP, 45, sx + 50, sy + 9, Tools.LEFT_TOP, Tools.TRANS_NONE, layer + 10000);
        if (GCanvas.systemEvent == 30) {
            Tools.addImage(Tools.D_SHOP, 38, sx + 25, sy + 35, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        }
    }

    void drawMidMenu(int layer) {
        int sx = Map.setOffX + Map.screenWidth / 2;
        int sy = Map.setOffY + 80;
        // Half the menu back image's height is taken from 240 to place the blinking header.
        final short backH = (short) (240 - (short) Tools.getImage(Tools.D_MIDMENU2, 1).getHeight() / 2);
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,
                GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        Tools.addImage(Tools.D_MIDMENU2, 1, sx, sy,
                Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        if ((GMIDlet.gameIndex / 4) % 2 == 0) {
            Tools.addImage(Tools.D_MIDMENU2, 5, Map.setOffX + 400,
                    backH / 4 + 98 + Map.setOffY, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer + 10000);
        }
    }
    static int[] initEvoDegree = new int[3];
    static int[] evoDegree = new int[3];

    /**
     * Draws the three evolution slots from the levels before the fight; in a boss level the slot
     * named by whichBody[takeCardIndex], if its level changed, alternates with the new level
     * image. flashTime stops at 20, an even value, so the new image stays shown.
     */
    void drawEvolution(int layer) {
        int sx = Map.setOffX + Map.screenWidth / 2;
        int sy = Map.setOffY + Map.screenHeight / 2 - 172;

        int imgetKaX = sx - 258;
        int imgetKaY = sy - 20;
        // Rows are evolution levels 0 to 3 and columns the three slots.
        int[][] imageIndex = new int[][]{{53, 54, 55}, {36, 37, 38},
            {39, 40, 41}, {42, 43, 44}};
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,
                GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        Tools.addImage(Tools.D_MIDMENU2, 2, imgetKaX, imgetKaY, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer + 2);
        Tools.addImage(Tools.D_MIDMENU2, 35, sx, sy + 7, Tools.HCENTER_TOP,
                Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_MIDMENU2, 57, sx - 130, sy + 210,
                Tools.RIGHT_VCENTER, Tools.TRANS_NONE, layer + 1);
        Tools.addImage(Tools.D_MIDMENU2, 58, sx + 140, sy + 80, Tools.LEFT_VCENTER,
                Tools.TRANS_NONE, layer + 1);
        Tools.addImage(Tools.D_MIDMENU2, 56, sx + 140, sy + 250, Tools.LEFT_VCENTER, Tools.TRANS_NONE,
                layer + 1);
        if (flashTime < 20) {
            flashTime++;
        }
        final int[] level = initEvoDegree;
        final byte everyBody = Engine.whichBody[takeCardIndex];
        if (!(everyBody == 0) || (level[everyBody] == evoDegree[everyBody]) || !isBossRank) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[level[0]][0], sx - 3, sy + 44 + 3,
                    Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        } else if (flashTime % 2 == 0) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[evoDegree[0]][0], sx - 3, sy + 44 + 3,
                    Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        }
        if (!(everyBody == 1) || (level[everyBody] == evoDegree[everyBody]) || !isBossRank) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[level[1]][1], sx - 156 - 3, sy + 90 + 3,
                    Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        } else if (flashTime % 2 == 0) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[evoDegree[1]][1], sx - 156 - 3, sy + 90 + 3,
                    Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        }
        if (!(everyBody == 2) || (level[everyBody] == evoDegree[everyBody]) || !isBossRank) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[level[2]][2], sx + 160 - 3, sy + 58 + 3,
                    Tools.RIGHT_TOP, Tools.TRANS_NONE, layer);
        } else if (flashTime % 2 == 0) {
            Tools.addImage(Tools.D_MIDMENU2, imageIndex[evoDegree[2]][2], sx + 160 - 3, sy + 58 + 3,
                    Tools.RIGHT_TOP, Tools.TRANS_NONE, layer);
        }
    }

    void drawSetup(int layer) {

        int sx = Map.setOffX + Map.screenWidth / 2;
        int sy = Map.setOffY + 80;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x66000000, layer);
        Tools.addImage(Tools.D_MIDMENU2, 1, sx, sy, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
        Tools.addImage(Tools.D_MIDMENU2, 26, sx, sy + 60, Tools.HCENTER_TOP, Tools.TRANS_NONE, layer);
    }

    void drawHelp(int layer) {
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer);
        int x = Map.setOffX + 400 - 30;
        Tools.addImage(Tools.D_HELP, 0, x, helpY + Map.setOffY, Tools.HCENTER_BOTTOM
                , Tools.TRANS_NONE, layer);
    }

    /**
     * When strImg or bgImg holds twice as many entries as buttons, the second half is the pressed
     * look: on the win screen, button i uses bgImg[3 + i] while held. A value of -1 skips that
     * image, and held buttons draw at 0.95 scale.
     */
    private void drawMidButton(int systemEvent, int layer) {
        byte[] buttonIndex = null;
        byte[] strImg = null;
        byte[] bgImg = null;
        byte[][] strClip = new byte[sysBn.length][];
        byte[][] bgClip = new byte[sysBn.length][];
        int imagePakIndex = Tools.D_MIDMENU2, addY = 0;
        float allScale = 1f;
        int alf = 0;
        switch (systemEvent) {
            case 7:
                buttonIndex = new byte[]{0};
                bgImg = new byte[]{20, 70};
                break;
            case GCanvas.SYS_MIDMENU:
                buttonIndex = new byte[]{0, 1, 2, 3, 4};
                strImg = new byte[]{9, 6, 7, 8, 2, 9, 10, 11, 12, 25,};
                bgImg = new byte[]{4, 4, 4, 4, -1, 0, 0, 0, 0, -1,};
                addY = 3;
                break;
            case GCanvas.SYS_WIN:
                buttonIndex = new byte[]{0, 1, 2};
                bgImg = new byte[]{22, 47, 18, 22, 48, 24,};
                break;
            case GCanvas.SYS_FAIL:
                buttonIndex = new byte[]{0, 1};
                bgImg = new byte[]{15, 47, 15, 48,};
                break;
            case 23:
                imagePakIndex = 11;
                buttonIndex = new byte[]{0, 1, 2, 3, 4, 5, 6, 7};
                // Each entry picks the highlighted image when shopIndex matches its slot; both
                // PPData branches yield the same values.
                strImg = new byte[]{(byte) (Message.PPData[1] == 0 ? shopIndex == 0 ? 34 : 30 : shopIndex == 0 ? 34 : 30),
                    (byte) (Message.PPData[2] == 0 ? shopIndex == 1 ? 35 : 31 : shopIndex == 1 ? 35 : 31),
                    (byte) (Message.PPData[3] == 0 || Message.PPData[5] == 0 ? shopIndex == 2 ? 36 : 32 : shopIndex == 2 ? 36 : 32),
                    (byte) (Message.PPData[4] == 0 ? shopIndex == 3 ? 37 : 33 : shopIndex == 3 ? 37 : 33),
                    -1,
                    -1,
                    (byte) (Message.PPData[6] == 0 ? shopIndex == 4 ? 41 : 42 : shopIndex == 4 ? 41 : 42),
                    (byte) (Message.PPData[7] == 0 ? shopIndex == 5 ? 39 : 40 : shopIndex == 5 ? 39 : 40),
                    (byte) (Message.PPData[1] == 0 ? 34 : 34),
                    (byte) (Message.PPData[2] == 0 ? 35 : 35),
                    (byte) (Message.PPData[3] == 0 || Message.PPData[5] == 0 ? 36 : 36),
                    (byte) (Message.PPData[4] == 0 ? 37 : 37),
                    -1,
                    -1};
                bgImg = new byte[]{
                    (byte) (Message.PPData[1] == 0 ? shopIndex == 0 ? 5 : 4 : shopIndex == 0 ? 5 : 4),
                    (byte) (Message.PPData[2] == 0 ? shopIndex == 1 ? 5 : 4 : shopIndex == 1 ? 5 : 4),
                    (byte) (Message.PPData[3] == 0 ? shopIndex == 2 ? 5 : 4 : shopIndex == 2 ? 5 : 4),
                    (byte) (Message.PPData[4] == 0 ? shopIndex == 3 ? 5 : 4 : shopIndex == 3 ? 5 : 4),
                    -1,
                    2, (byte) (Message.PPData[6] == 0 ? shopIndex == 4 ? 6 : 7 : shopIndex == 4 ? 6 : 7),
                    (byte) (Message.PPData[7] == 0 ? shopIndex == 5 ? 6 : 7 : shopIndex == 5 ? 6 : 7),
                    (byte) (Message.PPData[1] == 0 ? 5 : 5),
                    (byte) (Message.PPData[2] == 0 ? 5 : 5),
                    (byte) (Message.PPData[3] == 0 ? 5 : 5),
                    (byte) (Message.PPData[4] == 0 ? 5 : 5),
                    (byte) -1,
                    (byte) 2};
                addY = 3;
                break;
            case GCanvas.SYS_SETUP:
                buttonIndex = new byte[]{0, 1};
                strImg = new byte[]{27, 2, 27, 25};
                strClip = new byte[][]{{0, (byte) (SSound.soundOn ? 0 : 55), 124,
                55}, null};
                break;
            case GCanvas.SYS_HELP:
                imagePakIndex = Tools.D_HELP;
                buttonIndex = new byte[]{0};
                strImg = new byte[]{3, 7,};
                break;
            case 29:
                if (Message.PPData[0] == 0 && Message.PPData[5] != 0 && !Message.isSendProps7) {
                    buttonIndex = new byte[]{1};
                    strImg = new byte[]{45, 46};
                } else {
                    buttonIndex = new byte[]{0};
                    strImg = new byte[]{2, 25};
                    // For event 29 the single button is drawn only when PPData[0] is 0 and props
                    // message 7 has not been sent; otherwise nothing is drawn.
                    if (!(Message.PPData[0] == 0 && !Message.isSendProps7)) {
                        return;

                    }
                }
                break;
            case 30:
                imagePakIndex = 11;
                buttonIndex = new byte[]{0, 1};
                strImg = new byte[]{-1, -1, -1, -1};
                bgImg = new byte[]{-1, 2, -1, 2};
                break;
            default:
                break;
        }
        if (buttonIndex == null) {
            return;
        }
        boolean isChangeStr = (strImg != null && strImg.length == buttonIndex.length * 2),
                isChangeBg = (bgImg != null && bgImg.length == buttonIndex.length * 2);
        for (int i = 0; i < buttonIndex.length; i++) {
            int index = buttonIndex[i];
            boolean isPressed = sysBn[index].state == 1;
            float scale = (isPressed ? 0.95f : 1) * allScale;
            int bw = sysBn[index].w, bh = sysBn[index].h;
            int bx = sysBn[index].x + bw / 2 + Map.setOffX,
                    by = sysBn[index].y + bh / 2 + Map.setOffY;
            // Fail-screen backgrounds wait until the drop animation has reached its last step.
            if (bgImg != null && bgImg[i] != -1 && (systemEvent != GCanvas.SYS_FAIL || UI.dropIndex >= UI.dropY.length - 1)) {
                if (isPressed && isChangeBg) {
                    Tools.addImage(imagePakIndex, bgImg[buttonIndex.length + i], bx, by, alf, scale,
                            scale, bgClip[i], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, null);
                } else {
                    Tools.addImage(imagePakIndex, bgImg[i], bx, by, alf, scale,
                            scale, bgClip[i], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, null);
                }
            }
            if (strImg != null && strImg[i] != -1) {
                // In the shop with PPData[1] equal to 0, each text button also draws image 3 at a
                // fixed x, aligned to button 0's row.
                if ((imagePakIndex == 11 && Message.PPData[1] == 0)) {
                    int prefixY = sysBn[0].y + bh / 2 + Map.setOffY;
                    Tools.addImage(imagePakIndex, 3, Map.setOffX + 80, prefixY - 5 + addY - 30, alf,
                            scale, scale, strClip[i], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer + 1000, null);
                }
                if (isPressed && isChangeStr) {
                    Tools.addImage(imagePakIndex, strImg[buttonIndex.length + i], bx, by - 5 + addY, alf,
                            scale, scale, strClip[i], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, null);
                } else {
                    Tools.addImage(imagePakIndex, strImg[i], bx, by - 5 + addY, alf,
                            scale, scale, strClip[i], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer, null);
                }
            }
        }
    }

    /**
     * A pending message keeps the game paused even when pause itself is false.
     */
    public static boolean isPause() {
        return pause || Message.sendpp;
    }

    public static void setPause() {
        pause = true;
    }

    /**
     * Returns whether the pause was lifted; it stays while Message.sendpp is set.
     */
    public static boolean relievePause() {
        boolean lifted = false;
        if (!Message.sendpp) {
            pause = false;
            lifted = true;
        }
        return lifted;
    }

    /**
     * Reports whether a pause could be lifted now without changing it.
     */
    public static boolean relieveSparePause() {
        return !Message.sendpp;
    }

}
