/*
 * Draws a custom Android view that builds a random amidakuji (ladder lottery) on every draw,
 * traces one path through it in red and keeps a bar chart of which bottom end the path reaches.
 * onDraw rebuilds the ladder from scratch each time. It places 50 random rungs in the x and y
 * arrays, regroups them per vertical line into yy and sorts each line's rungs from top to bottom.
 * When tracePath is set, it walks the path and increments one of b1 to b10. onTouchEvent only sets
 * flags, clears the arrays and calls invalidate, so the real work happens in the next onDraw. From
 * the sixth draw onward, drawCount drives a self-invalidating run of traced draws, and autoRunDone
 * then makes the next touch clear the tallies.
 */
package jp.raltarex.wuena.myamidakuji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every coordinate below is relative to a panel whose origin is (getWidth()/2 - 240, getHeight()/2
 * - 343), which keeps the layout centered on any view size. Vertical line p of the ladder sits at
 * panel x = 100 + 25p.
 */
public class MyAmidakuji extends View
{
    /**
     * Decoded once in init; onDraw skips drawing it while it is null.
     */
    private Bitmap dotBitmap = null;
    /**
     * Scratch state shared by onDraw and onTouchEvent. i and j are fields rather than locals, so
     * each loop in either method overwrites them. clash flags a duplicate rung, stepDone and
     * traceDone end the trace loops when set to 99, mini is the depth the trace has reached, ct
     * counts rungs drawn and tt is the swap temporary.
     */
    int count,r,gapParity,i,j,k,mini,clash,xx,stepDone,traceDone,ct,tt;
    double r2;
    /**
     * Panel position of the dot bitmap above the ladder; px is 171, and the bitmap is drawn at 167
     * after a 4-pixel shift.
     */
    int px=133+38,py=120;
    /**
     * tracePath asks the next onDraw to trace a path. autoRunDone is set once the automatic run of
     * draws has finished, and it changes what the next touch does.
     */
    int tracePath=0,autoRunDone=0;
    /**
     * kx is the panel x of the line the trace is on and p is that line's number, so kx = 100 + 25p
     * holds at every step of the trace.
     */
    int kx,p;
    /**
     * Rung i (1 to 50, slot 0 unused) runs from (x[i], y[i]) to (x[i] + 25, y[i]), joining the
     * lines at x[i] and x[i] + 25.
     */
    int[] x = new int[50 + 1];
    int[] y = new int[50 + 1];
    /**
     * yy[k][p] holds the height of the k-th rung touching line p, with rows 1 to 20 and columns 1
     * to 10; unused cells stay 0. Twenty rows are enough because a line touches at most two gaps,
     * and the clash check allows at most ten rungs per gap, one per height.
     */
    int[][] yy = new int[20 + 1][10 + 1];
    int drawCount=0,b1=0,b2=0,b3=0,b4=0,b5=0,b6=0,b7=0,b8=0,b9=0,b10=0;
    int k1=0,k2=0,k3=0,k4=0,k5=0,k6=0,k7=0,k8=0,k9=0,k10=0;


    public MyAmidakuji(Context context)
    {
        super(context);
        init(context);
    }
    public MyAmidakuji(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    public MyAmidakuji(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context)
    {
        // Loaded once per view rather than once per draw.
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tama);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything, including the random ladder, is rebuilt on each call, so any redraw, even
        // one the system triggers, shows a fresh ladder.
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint paint=new Paint();
        paint.setColor(Color.BLUE);
        // setColor replaces the alpha as well, so alpha 50 must be set after it to make the panel
        // background from (10, 10) to (470, 675) faint.
        paint.setAlpha(50);
        canvas.drawRect(getWidth() / 2 - 240+10, getHeight() / 2 -343+10, getWidth() / 2 - 240 + 470, getHeight() / 2 - 343 + 675, paint);
        paint.setAlpha(10000);
        // setColor resets the alpha, so from here on the blue is opaque.
        paint.setColor(Color.BLUE);
        // Two passes, with i = 0 and 1 moving each edge one pixel inward, give the panel border a
        // 2-pixel width.
        for (i = 0; i < 2; i++)
        {
            canvas.drawLine(getWidth() / 2 - 240+10 +i, getHeight() / 2 -343+10+i, getWidth() / 2 - 240+10 +  i, getHeight() / 2 -343+675-i, paint);
            canvas.drawLine(getWidth() / 2 - 240+10 +  i, getHeight() / 2 -343+675-i, getWidth() / 2 - 240+470 -  i, getHeight() / 2 -343+675-i, paint);
            canvas.drawLine(getWidth() / 2 - 240+470 -  i, getHeight() / 2 -343+675-i, getWidth() / 2 - 240+470 -  i, getHeight() / 2 -343+10+i, paint);
            canvas.drawLine(getWidth() / 2 - 240+470 -  i, getHeight() / 2 -343+10+i, getWidth() / 2 - 240+10 +  i,getHeight() / 2 -343+10+i,  paint);
        }
        paint.setColor(Color.BLUE);
        paint.setTextSize(23);
        canvas.drawText("【あみだくじは公平？】", (getWidth() / 2 - 240+180)-60-8, getHeight() / 2 -343+70, paint);

        // Clears the previous ladder. The grouping and trace below rely on every slot starting at
        // 0, because empty yy cells must sort to the top and be skipped by the trace.
        ct=0;traceDone=0;
        for (i = 1; i <= 50; i++){x[i] = 0;y[i] = 0;}
        for (j = 1; j <= 10; j++){
            for (i = 1; i <= 20; i++){
                yy[i][j] = 0;
            }
        }
        if (dotBitmap != null) canvas.drawBitmap(dotBitmap, (getWidth() / 2 - 240+px - 4), (getHeight() / 2 -343+py), paint);

        paint.setColor(Color.BLACK);
        // Frame of the ladder area, panel x 100 to 375 and y 90 to 470, plus a divider at y 410
        // that is the baseline of the bar chart.
        canvas.drawLine(getWidth() / 2 - 240 + 100, getHeight() / 2 - 343 + 90, getWidth() / 2 - 240 + 100, getHeight() / 2 - 343 + 470, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 375, getHeight() / 2 - 343 + 470, getWidth() / 2 - 240 + 100, getHeight() / 2 - 343 + 470, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 375, getHeight() / 2 - 343 + 470, getWidth() / 2 - 240 + 375, getHeight() / 2 - 343 + 90, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 100, getHeight() / 2 - 343 + 90, getWidth() / 2 - 240 + 375, getHeight() / 2 - 343 + 90, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 100, getHeight() / 2 - 343 + 410, getWidth() / 2 - 240 + 375, getHeight() / 2 - 343 + 410, paint);

        // The same box offset one pixel outward, which thickens the frame.
        canvas.drawLine(getWidth() / 2 - 240 + 100-1, getHeight() / 2 - 343 + 90-1, getWidth() / 2 - 240 + 100-1, getHeight() / 2 - 343 + 470+1, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 375+1, getHeight() / 2 - 343 + 470+1, getWidth() / 2 - 240 + 100-1, getHeight() / 2 - 343 + 470+1, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 375+1, getHeight() / 2 - 343 + 470+1, getWidth() / 2 - 240 + 375+1, getHeight() / 2 - 343 + 90-1, paint);
        canvas.drawLine(getWidth() / 2 - 240 + 100-1, getHeight() / 2 - 343 + 90-1, getWidth() / 2 - 240 + 375+1, getHeight() / 2 - 343 + 90-1, paint);
        paint.setColor(Color.BLUE);
        paint.setTextSize(16);
        // Instruction text fills the gap between the bottom of the ladder at 245 and the divider
        // at 410, from y 280 to 380.
        canvas.drawText("※ あみだくじは毎回ランダムに作成",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320-40,paint);
        canvas.drawText("  されます。",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320-20,paint);
        canvas.drawText("※ 上の赤い点の位置が当たりです。",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320,paint);
        canvas.drawText("※ あみだ線の下端を選ぶと考えます。",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320+20,paint);
        canvas.drawText("※ 当たりにたどり着く下端の位置を",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320+40,paint);
        canvas.drawText("  カウントし、棒ｸﾞﾗﾌで表示します。",getWidth() / 2 - 240+110,getHeight() / 2 - 343+320+60,paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(19);
        // Instructions below the ladder box, in black at size 19.
        canvas.drawText("※ 画面を５回タッチすると自動になります。",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+520,paint);
        canvas.drawText("※ あみだ抽選は自動で止まります。",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+545,paint);
        canvas.drawText("※ 更に画面をタッチすると初期化されます。",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+570,paint);
        canvas.drawText("※ 画面が暗くなったらタイトルバーをタッチ！",getWidth() / 2 - 240+50-20,getHeight() / 2 - 343+595,paint);
        paint.setColor(Color.BLUE);
        paint.setTextSize(19);
        canvas.drawText("Copyright(C).A.Sample 2019.11",getWidth() / 2 - 240+120,getHeight() / 2 - 343+630,paint);
        paint.setColor(Color.BLACK);
        // Ten vertical lines at x 125 to 350, running from y 130 to 245. The trace starts at 130
        // and finishes at 245.
        for (xx = 125; xx <= 350; xx += 25){
            canvas.drawLine(getWidth() / 2 - 240+xx, getHeight() / 2 -343+40 + 50 + 40, getWidth() / 2 - 240+xx, getHeight() / 2 -343+40 + 50 + 155, paint);
        }

        // Rungs starting on odd lines sit at multiples of 10, those on even lines at offsets of 5
        for (i = 1; i <= 50; i++){
            // r from 0 to 8 picks one of the nine gaps between neighbouring lines; the gap at x
            // joins the line at x with the line at x + 25.
            r=(int)(Math.random() * 9);
            switch(r){
                case 0:x[i] = 125;gapParity = 1;break;
                case 1:x[i] = 150;gapParity = 2;break;
                case 2:x[i] = 175;gapParity = 1;break;
                case 3:x[i] = 200;gapParity = 2;break;
                case 4:x[i] = 225;gapParity = 1;break;
                case 5:x[i] = 250;gapParity = 2;break;
                case 6:x[i] = 275;gapParity = 1;break;
                case 7:x[i] = 300;gapParity = 2;break;
                case 8:x[i] = 325;gapParity = 1;break;
            }
            // r2 picks one of ten heights in steps of 10: 140 to 230 for gapParity 1, and 145 to
            // 235 for gapParity 2. Neighbouring gaps alternate parity, so two rungs meeting the
            // same vertical line are never level, and the trace never meets a tie. Example: r2 =
            // 0.35 fails < 0.3 and passes < 0.4, giving 170 or 175.
            r2 = Math.random();
            switch(gapParity){
                case 1:
                    if (r2 < 0.1){
                        // Each branch sets clash if an earlier rung already uses the same gap and
                        // height.
                        y[i] = 90 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.2){
                        y[i] = 100 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.3){
                        y[i] = 110 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.4){
                        y[i] = 120 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.5){
                        y[i] = 130 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.6){
                        y[i] = 140 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.7){
                        y[i] = 150 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.8){
                        y[i] = 160 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.9){
                        y[i] = 170 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 1.0){
                        y[i] = 180 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                case 2:
                    if (r2 < 0.1){
                        y[i] = 95 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash =1;};break;}
                    if (r2 < 0.2){
                        y[i] = 105 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.3){
                        y[i] = 115 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.4){
                        y[i] = 125 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.5){
                        y[i] = 135 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.6){
                        y[i] = 145 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.7){
                        y[i] = 155 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.8){
                        y[i] = 165 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 0.9){
                        y[i] = 175 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
                    if (r2 < 1.0){
                        y[i] = 185 + 50; for (j = 1; j < i; j++){if (x[j] == x[i] && y[j] == y[i]) clash = 1;};break;}
            }
            // A clash retries the same index with fresh random values. There are 90 gap-height
            // slots for 50 rungs, so a free slot always remains, though retries grow likelier as
            // slots fill.
            if (clash == 1){ i--; clash = 0; }
            else{
                if (clash == 0){
                    // ct counts rungs actually drawn, and reaches 50 when the loop finishes.
                    ct++;
                    paint.setColor(Color.BLACK);
                    canvas.drawLine(getWidth() / 2 - 240+x[i], getHeight() / 2 -343+y[i], getWidth() / 2 - 240+x[i] + 25, getHeight() / 2 -343+y[i], paint);
                }
            }
        }
        // o1 to o10 are per-line fill counters for yy. Each rung is appended to both lines it
        // joins, so a rung at x = 125 lands in columns 1 and 2. Rows fill in placement order, not
        // by height.
        i = 1; int o1=0,o2=0,o3=0,o4=0,o5=0,o6=0,o7=0,o8=0,o9=0,o10=0;
        while (i <= 50) {
            if (x[i] == 125) {
                o1++;
                yy[o1][1] = y[i];
                o2++;
                yy[o2][2] = y[i];
            } else if (x[i] == 150) {
                o2++;
                yy[o2][2] = y[i];
                o3++;
                yy[o3][3] = y[i];
            } else if (x[i] == 175) {
                o3++;
                yy[o3][3] = y[i];
                o4++;
                yy[o4][4] = y[i];
            } else if (x[i] == 200) {
                o4++;
                yy[o4][4] = y[i];
                o5++;
                yy[o5][5] = y[i];
            } else if (x[i] == 225) {
                o5++;
                yy[o5][5] = y[i];
                o6++;
                yy[o6][6] = y[i];
            } else if (x[i] == 250) {
                o6++;
                yy[o6][6] = y[i];
                o7++;
                yy[o7][7] = y[i];
            } else if (x[i] == 275) {
                o7++;
                yy[o7][7] = y[i];
                o8++;
                yy[o8][8] = y[i];
            } else if (x[i] == 300) {
                o8++;
                yy[o8][8] = y[i];
                o9++;
                yy[o9][9] = y[i];
            } else if (x[i] == 325) {
                o9++;
                yy[o9][9] = y[i];
                o10++;
                yy[o10][10] = y[i];
            }
            i++;
        }
        // Each column is sorted ascending by an exchange sort over all 20 rows. The 0s of unused
        // rows end up first, ahead of the real heights, for example 0, 0, 155, 170, 200.
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][1] < yy[j][1]){
                    tt=yy[i][1]; yy[i][1]=yy[j][1]; yy[j][1]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][2] < yy[j][2]){
                    tt=yy[i][2]; yy[i][2]=yy[j][2]; yy[j][2]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][3] < yy[j][3]){
                    tt=yy[i][3]; yy[i][3]=yy[j][3]; yy[j][3]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][4] < yy[j][4]){
                    tt=yy[i][4]; yy[i][4]=yy[j][4]; yy[j][4]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][5] < yy[j][5]){
                    tt=yy[i][5]; yy[i][5]=yy[j][5]; yy[j][5]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][6] < yy[j][6]){
                    tt=yy[i][6]; yy[i][6]=yy[j][6]; yy[j][6]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][7] < yy[j][7]){
                    tt=yy[i][7]; yy[i][7]=yy[j][7]; yy[j][7]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][8] < yy[j][8]){
                    tt=yy[i][8]; yy[i][8]=yy[j][8]; yy[j][8]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][9] < yy[j][9]){
                    tt=yy[i][9]; yy[i][9]=yy[j][9]; yy[j][9]=tt; }}}
        for (j = 1; j <= 19; j++){
            for (i = j + 1; i <= 20; i++){
                if (yy[i][10] < yy[j][10]){
                    tt=yy[i][10]; yy[i][10]=yy[j][10]; yy[j][10]=tt; }}}
        // Follow the path from the top point down and count the bottom end it reaches
        if (tracePath == 1){
            mini = 130; kx = 175; p = 3; paint.setColor(Color.RED); traceDone = 0;
            do{
                // Each step rescans the sorted column from the top. The first height greater than
                // mini is the next rung below the current point; 0 cells are skipped because mini
                // starts at 130.
                k = 1;
                stepDone = 0;
                do{
                    if (p % 2 == 1 && yy[k][p] > mini) {
                        // Each segment is drawn three times, at offsets -1, 0 and +1, for a
                        // 3-pixel red line.
                        canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], paint);
                        canvas.drawLine(getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+yy[k][p], paint);
                        canvas.drawLine(getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+yy[k][p], paint);
                        if (yy[k][p] % 10 == 0) {
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p], paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]-1, getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p]-1, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]+1, getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p]+1, paint);
                            // Because the scan uses strict greater-than, the rung just crossed,
                            // which sits at exactly mini on the new line, is not taken again.
                            mini = yy[k][p];
                            kx = kx + 25;
                            p = p + 1;
                        } else if (yy[k][p] % 10 != 0) {
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p], paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]+1, getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p]+1, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]-1, getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p]-1, paint);
                            mini = yy[k][p];
                            kx = kx - 25;
                            p = p - 1;
                        }
                        stepDone = 99;
                    } else if (p % 2 == 0 && yy[k][p] > mini) {
                        canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], paint);
                        canvas.drawLine(getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+yy[k][p], paint);
                        canvas.drawLine(getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+yy[k][p], paint);
                        if (yy[k][p] % 10 != 0) {
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p], paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]-1, getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p]-1, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]+1, getWidth() / 2 - 240+kx + 25, getHeight() / 2 -343+yy[k][p]+1, paint);
                            mini = yy[k][p];
                            kx = kx + 25;
                            p = p + 1;
                        } else if (yy[k][p] % 10 == 0) {
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p], getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p], paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]-1, getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p]-1, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+yy[k][p]+1, getWidth() / 2 - 240+kx - 25, getHeight() / 2 -343+yy[k][p]+1, paint);
                            mini = yy[k][p];
                            kx = kx - 25;
                            p = p - 1;
                        }
                        stepDone = 99;
                    } else {
                        // No rung below mini in row k, so the next row is tried.
                        k++;
                        // Past row 20 no rung is left below, so the path runs straight to the
                        // bottom at y 245 and its line is tallied.
                        if (k > 20) {
                            canvas.drawLine(getWidth() / 2 - 240+kx, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx, getHeight() / 2 -343+245, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx-1, getHeight() / 2 -343+245, paint);
                            canvas.drawLine(getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+mini, getWidth() / 2 - 240+kx+1, getHeight() / 2 -343+245, paint);
                            // Because kx = 100 + 25p, it is one of 125 to 350 here, so exactly one
                            // of the ten tallies grows.
                            switch(kx){
                                case 125:b1++;break;
                                case 150:b2++;break;
                                case 175:b3++;break;
                                case 200:b4++;break;
                                case 225:b5++;break;
                                case 250:b6++;break;
                                case 275:b7++;break;
                                case 300:b8++;break;
                                case 325:b9++;break;
                                case 350:b10++;break;
                            }
                            paint.setColor(Color.BLUE);
                            // Bar n spans x 95 + 25n to 105 + 25n, centered under line n, and
                            // rises 10 pixels per hit from the divider at 410. Bars are drawn only
                            // when a trace ends, so a draw without tracing shows none.
                            canvas.drawRect(getWidth() / 2 - 240+120, getHeight() / 2 -343+410, getWidth() / 2 - 240+130, getHeight() / 2 -343+410-b1*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+25, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+25, getHeight() / 2 -343+410-b2*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+50, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+50, getHeight() / 2 -343+410-b3*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+75, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+75, getHeight() / 2 -343+410-b4*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+100, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+100, getHeight() / 2 -343+410-b5*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+125, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+125, getHeight() / 2 -343+410-b6*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+150, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+150, getHeight() / 2 -343+410-b7*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+175, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+175, getHeight() / 2 -343+410-b8*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+200, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+200, getHeight() / 2 -343+410-b9*10, paint);
                            canvas.drawRect(getWidth() / 2 - 240+120+225, getHeight() / 2 -343+410, getWidth() / 2 - 240+130+225, getHeight() / 2 -343+410-b10*10, paint);
                            // Ends both loops. tracePath = 0 keeps a later redraw from tracing
                            // again unless it is re-armed.
                            paint.setColor(Color.BLACK);stepDone=99;traceDone=99;tracePath=0;
                        }
                    }
                }
                while (stepDone != 99);
            }
            while (traceDone != 99);
            }
        drawCount++;
        // drawCount counts onDraw calls, including ones the system triggers, not touches. From the
        // 6th to the 75th call each draw re-arms tracePath and calls invalidate, which chains 70
        // further traced draws. At 76 drawCount returns to 0 and autoRunDone is set.
        if(drawCount>5 && drawCount<76){tracePath=1;ct=0;stepDone=0;traceDone=0;for(i=1;i<=50;i++){x[i]=0;y[i]=0;}for(j=1;j<=10;j++){for(i=1;i<=20;i++){yy[i][j]=0;}}
            invalidate();
        }else if(drawCount>75){drawCount=0;autoRunDone=1;}
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After an automatic run, a touch clears the tallies and draws a new ladder without a
        // trace; otherwise it requests one traced draw.
        if(autoRunDone==1){
            b1=0;b2=0;b3=0;b4=0;b5=0;b6=0;b7=0;b8=0;b9=0;b10=0;autoRunDone=0;tracePath=0;
        }else{tracePath=1;}
        // Clears the rung data the same way the start of onDraw does, before the redraw is
        // requested.
        ct=0;stepDone=0;traceDone=0;for(i=1;i<=50;i++){x[i]=0;y[i]=0;}for(j=1;j<=10;j++){for(i=1;i<=20;i++){yy[i][j]=0;}}
        invalidate();
        // Returning false leaves the event unconsumed, so the view gets no further events from
        // that gesture, and each touch causes one redraw.
        return false;
    }

}
