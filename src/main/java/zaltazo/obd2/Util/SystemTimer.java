package zaltazo.obd2.Util;

public class SystemTimer {
	
	private long lastTime=0;
	private long thisTime=0;
	
	private float refreshTime=0;

	public float getElapsedTime(){
		
		thisTime = System.nanoTime();
		
		if (lastTime == 0)
			refreshTime = 0;
		else {
			refreshTime = (float) (thisTime - lastTime)/(float)1000000;
		}

		lastTime = thisTime;
		
		return this.refreshTime;
		
		
	}

	
}
