/*
 * Tracks one touch gesture against one rectangular object: where the finger went down, where it
 * has moved to, and whether the down point hit the object. The object's bounds and shape code are
 * stored first with setObjectCoordinatesAndSize, since setActionDownCoordinates runs its hit test
 * against whatever bounds are stored at that moment. The result is kept in onObject for isOnObject
 * to read later. Move events then update the moving point, and the getDrag methods report the
 * offset from the down point, raw or clamped to a canvas size.
 */
package com.jaltatra.jigsaw.puzzle.game;

public class MotionMoving {
	/**
	 * Where the last down event happened; every drag value is measured from here.
	 */
	private int 	actionDown_X			= 0;
	private int 	actionDown_Y			= 0;
	/**
	 * Latest move position; it is not reset by a new down event, so set it before reading drag
	 * values for a new gesture.
	 */
	private int 	actionMoving_X			= 0;
	private int 	actionMoving_Y			= 0;	
	
	/**
	 * Object bounds in the same coordinate space as the touch points, as given to
	 * setObjectCoordinatesAndSize.
	 */
	private int 	object_X				= 0;
	private int		object_Y 				= 0;
	private int 	object_Width 			= 0;
	private int 	object_Height 			= 0;
	
	/**
	 * Result of the last hit test in setActionDownCoordinates, or whatever setOnObject last
	 * stored.
	 */
	private boolean	onObject				= false;
	
	// shape code selecting which part of the object's bounds reacts to a touch
	private int		shape;

	/**
	 * Divisor for the inset size: half of size / extendFactor is trimmed from each inset edge.
	 */
	private final double extendFactor = 3.26315789; 
	
	/**
	 * Stores the down point and decides onObject by testing it against a rectangle built from the
	 * stored object bounds and shape. A shape with no matching case leaves onObject unchanged from
	 * before.
	 */
	public void setActionDownCoordinates(int x,int y){
		actionDown_X=x;
		actionDown_Y=y;
		
		// The hit rectangle is the object's bounds with some edges pulled inward by inset = size /
		// extendFactor / 2. Example: width 310 gives an inset of about 47.5, cast to 47, so case 0
		// accepts x only in (x+47, x+310-47). Which edges are inset depends only on the shape
		// code.
		switch(this.shape){

		  // All four edges are inset. With a 124 by 124 object at (0,0), 124/extendFactor is about
		  // 38, so the inset is 19 and a hit needs x and y each in 20..104.
		  case 0:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  // The left edge keeps its full extent and the top, right and bottom are inset. With a
		  // 124 by 124 object at (200,100), a hit needs x in 201..304 and y in 120..204.
		  case 1:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  // Left, top and right are inset and the bottom stays full; case 16 builds the same
		  // rectangle.
		  case 8:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  // Only the top and right are inset; case 17 is identical.
		  case 9:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
		  case 16:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 17:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;  
		  // Only the top edge is inset, as in cases 73, 81, 137 and 145.
		  case 73:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 74:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 81:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;	
		  // The top and bottom are inset and the full width is accepted; cases 65 and 66 build the
		  // same rectangle.
		  case 129:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;	

		  case 145:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	
			  
		  case 137:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	

		  case 65:
			  if(isPointInside(object_X,(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 66:
			  // The top is computed as (int)(height/extendFactor)/2 + y, flooring before halving.
			  // For non-negative coordinates this gives the same bound as the other cases; height
			  // 100 gives 30/2 = 15 either way.
			  if(isPointInside(object_X,(int) (object_Height/extendFactor)/2+object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  // Left, top and bottom are inset; case 64 matches. Cases 136 and 72 drop the bottom
		  // inset.
		  case 128:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 136:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;	  
			  
		  case 64:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 			  
			  
		  case 72:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),(int) (object_Y+object_Height/extendFactor/2), object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	  
			  
		  // Codes from 1000 upward never inset the top edge; here left, right and bottom are
		  // inset.
		  case 1000:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;

		  case 1001:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 1002:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1011:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  // No edge is inset, so the whole object rectangle counts, still with edges excluded;
		  // cases 1111, 1112, 1121 and 1211 do the same.
		  case 1012:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 		
			  
		  case 1020:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 1021:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	
			  
		  case 1022:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1100:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 1101:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1102:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1110:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 1111:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	
			  
		  case 1112:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1120:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
			  
		  case 1121:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 	  		

		  case 1201:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1210:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
			  
		  case 1211:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
	
		  // The 2000-range cases repeat rectangles from the 1000 range: 2001 matches 1001, 2010
		  // matches 1020, 2101 and 2102 match 1101, and 2110 matches 1110.
		  case 2001:
			  if(isPointInside(object_X,object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 2010:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width-(int) (object_Width/extendFactor/2),object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 2101:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break; 
		  case 2102:
			  if(isPointInside(object_X,object_Y, object_X+object_Width,object_Y+object_Height-(int) (object_Height/extendFactor/2),actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		  case 2110:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;		
			  
		  // Only the left edge is inset, the same as 2110.
		  case 2210:
			  if(isPointInside((int) (object_X+object_Width/extendFactor/2),object_Y, object_X+object_Width,object_Y+object_Height,actionDown_X, actionDown_Y)){
			  	setOnObject(true);
			  }else{
					setOnObject(false);
			  }							  
			  break;
		}			
	}
	
	/**
	 * Horizontal drag since the down event, capped in magnitude at canvasImage_width. With a down
	 * at x 100, a move to 700 and a width of 500, d is 600 and becomes 500; a move to -500 gives
	 * -600, which becomes -500.
	 */
	public float getCanvasDrag_X(float canvasImage_width){
		float d = actionMoving_X-actionDown_X;
		
		if(d>0){//right
			// The negated test also clamps when d equals the width exactly, which leaves the value
			// the same.
			if(!(canvasImage_width > d)){
				d = canvasImage_width;
			}
			
		}else{ //left
			if(!(canvasImage_width > d*-1)){
				d = canvasImage_width*-1;
			}
		}
		
		return d;
	}
	
	/**
	 * Vertical counterpart of getCanvasDrag_X, capping the magnitude at canvasImage_height with
	 * the same sign handling.
	 */
	public float getCanvasDrag_Y(float canvasImage_height){
		float d = actionMoving_Y-actionDown_Y;
		
		if(d>0){//down
			if(!(canvasImage_height > d)){
				d = canvasImage_height;
			}
			
		}else{ //up
			if(!(canvasImage_height > d*-1)){
				d = canvasImage_height*-1;
			}
		}

		return d;
	}
	
	/**
	 * Called for each move event; only the getDrag methods read these values, and no hit test is
	 * done here.
	 */
	public void setActionMovingCoordinates(int x,int y){
		actionMoving_X=x;
		actionMoving_Y=y;
	}
	
	/**
	 * Must be called before setActionDownCoordinates for the hit test to use these bounds; later
	 * calls do not change an onObject value already computed.
	 */
	public void setObjectCoordinatesAndSize(int shape,int x,int y,int width,int height){

		object_X=x;
		object_Y=y;
		object_Width=width;
		object_Height=height;
		this.shape=shape;
	}
	
	public boolean isOnObject(){
		return onObject;
	}
	
	/**
	 * Uses strict comparisons, so a point on any edge is outside. A rectangle whose inset edges
	 * meet or cross, such as width 0, accepts no point.
	 */
	private boolean isPointInside(int rectangle_X1,int rectangle_Y1,int rectangle_X2,int rectangle_Y2,int point_X,int point_Y){
		if(point_X>rectangle_X1 && point_X<rectangle_X2 && point_Y>rectangle_Y1 && point_Y<rectangle_Y2){
			return true;
		}
		return false;
	}
	
	/**
	 * Unclamped signed offset: positive to the right, negative to the left.
	 */
	public int getDrag_X(){
		return actionMoving_X - actionDown_X;
	}	

	
	/**
	 * Unclamped signed offset: positive downward, negative upward.
	 */
	public int getDrag_Y(){
		return actionMoving_Y - actionDown_Y;
	}	
	
	/**
	 * Public, so callers can override the hit result, for example clearing it once a gesture ends.
	 */
	public void setOnObject(boolean onObject){
		this.onObject=onObject;
	}
}
