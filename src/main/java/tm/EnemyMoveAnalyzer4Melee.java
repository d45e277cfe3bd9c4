/*
 * Predicts an enemy's position at bullet arrival by pattern matching. The newest seven samples of
 * heading change and velocity are compared with each earlier window in the enemy's ring buffer.
 * The samples that follow the closest window are replayed from the current heading to sum a
 * displacement. Flight time is then re-estimated four times from the distance to that spot. The
 * offset from the enemy is returned, or null when history is lacking.
 */
package tm;

public class EnemyMoveAnalyzer4Melee {
	EnemyHistory4Melee ehism;
	double rotationRad;
	double fW, fH;

	public EnemyMoveAnalyzer4Melee(EnemyHistory4Melee ehism, MyRobot my) {
	    	this.ehism = ehism;
	    	this.fW = my.fW;
	    	this.fH = my.fH;
	}	
	
    Point getPredictedEnemyPoint4(int bulletTime, double eneHeading, long currTime, double bulletVelocity,
        			double eneX, double eneY, double myX, double myY, String eneName)
    {

	EnemyHistory4 ehis = ehism.getEnemyHistory(eneName);
	if (ehis == null) return null;
	
	int count=0;
	
	// data for compare
	final int DATA_SIZE = 7;
	double dheadHis[] = new double[DATA_SIZE];
	double veloHis[] = new double[DATA_SIZE];

	// Start of the newest seven samples, wrapped into the ring: with size 100 and endIndex 3 this
	// is 97, giving samples 97, 98, 99, 0, 1, 2 and 3.
	int idx = (ehis.size + ehis.endIndex - DATA_SIZE + 1 ) % ehis.size;	// idx of time 'lastTime'
	
	// Needs either a ring that has wrapped or at least 17 more samples than the flight time, so
	// that a match can be followed by enough later samples.
	if (  ( ehis.startIndex != 0 ) || (ehis.endIndex - ehis.startIndex >= DATA_SIZE + bulletTime + 10) ) {
		int i;
		for (i=0; i<DATA_SIZE; i++) {
			dheadHis[i] = ehis.diffHeading[idx];
			veloHis[i]  = ehis.velocity[idx];
			idx = (idx + 1) % ehis.size;
		}
	} else {
		// no enemy move data for prediction;
		return null;
	}
		
	int startIdx = 0;
	int minIdx = 0;
	double sumDV, aveDDH, aveDV, sumDDH;
	double diffValue;
	double minR = 9E10;
	boolean matchDone = false;
	int afterTWidx = 0;
	int j;
	for (int i=0; i< ehis.dataSize - bulletTime - DATA_SIZE - 4; i++) {
		idx = (ehis.startIndex + i) % ehis.size;
		startIdx = idx;
		// A later time at the far end shows that the samples after this window haven't wrapped
		// into older data.
		if ( ehis.time[idx] <= ehis.time[(idx + DATA_SIZE + bulletTime + 10) % ehis.size]) {	// make sure has enough time right
	    		sumDV = 0.0; 
	    		sumDDH = 0.0;
	    		for (j=0; j<DATA_SIZE; j++) {
				sumDDH = sumDDH + Math.abs(dheadHis[j] - ehis.diffHeading[idx]);
				sumDV = sumDV + Math.abs(veloHis[j] - ehis.velocity[idx]);
				idx = (idx + 1) % ehis.size;
		    	}
		    	aveDDH = sumDDH / DATA_SIZE;
		    	aveDV = sumDV / DATA_SIZE;
		    	// Heading change is weighted per 20 degrees and speed per 16 units, so average
		    	// gaps of 4 and 2 score 0.2 + 0.125 = 0.325.
		    	diffValue = aveDDH/20 + aveDV/16;
		    	matchDone = true;
		    	// Using >= lets a later window win a tie; afterTWidx ends just past the matched
		    	// seven samples.
		    	if (minR >= diffValue) {
				minR = diffValue;
				minIdx = startIdx;
				afterTWidx = idx;
		    	}
		}
  	}

  	if (!matchDone) return  null;

	//prediction	
	long predTime = ehis.time[minIdx] + DATA_SIZE + bulletTime - 1;
	idx = afterTWidx;
	double predX = 0.0;
    	double predY = 0.0;
    	double predHead = eneHeading;
	count = 0;
    	double rad;
	// Replays at most bulletTime + 1 samples and stops sooner once a sample's time passes
	// predTime. The compass heading becomes a math angle through 90 - heading, and 350 plus a 15
	// degree change wraps to 5.
	while (ehis.time[idx] <= predTime ) {
	    	if (count > bulletTime) break;
	    	predHead = (predHead + ehis.diffHeading[idx]) % 360.0; 	// new predHead
		rad = Math.toRadians(90.0 - predHead);
	    	predX += Math.cos(rad)*ehis.velocity[idx];
	    	predY += Math.sin(rad)*ehis.velocity[idx];
        	idx = (idx + 1) % ehis.size;
        	count++;
	}    
	
	for (int i = 0; i < 4; i++) {
	    double epX, epY;
	    epX = eneX + predX;
	    epY = eneY + predY;

	    if (epX < 20) epX = 20;
	    else if (epX > fW - 20) epX = fW - 20;
	    if (epY < 20) epY = 20;
	    else if (epY > fH - 20) epY = fH - 20;

	    double dx = myX - epX;
	    double dy = myY - epY;
	
	    double distance = Math.sqrt(dx*dx + dy*dy);
	    bulletTime = (int)(distance / bulletVelocity);
    
	    // check if the time reached   	
	    if (ehis.time[(afterTWidx + bulletTime) % ehis.size] < ehis.time[afterTWidx] ) return null; 

	    //prediction	
	    predTime = ehis.time[minIdx] + DATA_SIZE + bulletTime -1;
	    count = 0;
	    idx = afterTWidx;
        	predHead = eneHeading;
		predX = 0.0;
		predY = 0.0;
        	while (ehis.time[idx] <= predTime ) {
	    	if (count > bulletTime) break;
	    		predHead = (predHead + ehis.diffHeading[idx]) % 360.0; 	// new predHead
			rad = Math.toRadians(90.0 - predHead);
	    		predX += Math.cos(rad)*ehis.velocity[idx];
	    		predY += Math.sin(rad)*ehis.velocity[idx];
        		idx = (idx + 1) % ehis.size;
    			count++;
		}
	}
		
	return new Point(predX, predY);
    }
}
