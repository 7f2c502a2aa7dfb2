/*
 * Fills rectangles with a linear blend between two RGB colours, one line at a time, for the app's
 * backgrounds and highlighted cells.
 */
import javax.microedition.lcdui.Graphics;

public class Gradient {
	public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
	
	public static void gradientBox(Graphics g, int color1, int color2,
            int x, int y, int width, int height, int direction)
    {
        int max,color = 0,col1,col2;
        if (direction == VERTICAL)
        {
            max = height; //vertical gradient
        }else{
            max = width; //horizontal gradient
        }
        for (int w=0;w<max;w++)
        {
            // The weight falls from max at w = 0 to 0 at w = max - 1, so the first line is color1
            // and the last is color2; max must be at least 2 because max - 1 is a divisor.
            color = midColor(color1,color2,max*(max-1-w)/(max-1),max);
            g.setColor(color);
            if (direction == Gradient.VERTICAL)
            {
                g.drawLine(x,y+w,x+width-1,y+w);
            }else{
                g.drawLine(x+w,y,x+w,y+height-1);
            }
        }
    }
	
	static int midColor(int c1,int c2,int width1,int width2)
    {
        // Blends each 8-bit channel as (c1 * width1 + c2 * (width2 - width1)) / width2; for
        // example, red 0x7b and 0x92 with width1 = 1 and width2 = 2 give (123 + 146) / 2 = 134.
        int r = (((c1>>16)&0xFF)*(width1)+((c2>>16)&0xFF)*(width2-width1))/width2;
        int g = (((c1>>8)&0xFF)*(width1)+((c2>>8)&0xFF)*(width2-width1))/width2;
        int b = (((c1>>0)&0xFF)*(width1)+((c2>>0)&0xFF)*(width2-width1))/width2;
        return(r<<16)|(g<<8)|(b<<0);
    }
}
