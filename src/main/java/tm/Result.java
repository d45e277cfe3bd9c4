/*
 * Counts shots, hits, damage taken and skipped turns for one round while mirroring each count into
 * static totals kept across rounds, then prints round and battle summaries. Every increment method
 * bumps both the round and the total counter. printResult is expected once per round: it records
 * the place and adds the round's ticks to the total, which printTotalResult averages over
 * numRounds.
 */
package tm;

import java.util.ArrayList;

public class Result {
	int hitCount=0;
	int hitAnyCount=0;
	int fireCount=0;
	int damageCount=0;
	int totalRobots;
	int remainRobots;
	long workingTime;
	int skipCount = 0;
	/**
	 * Static and reset by setNumRounds each round; divides total time in printTotalResult.
	 */
	static int numRounds;

	static int totalHitCount = 0;
	static int totalHitAnyCount = 0;
	static int totalFireCount = 0;
	static int totalDamageCount = 0;
	static int totalSkipCount = 0;
	static long totalWorkingTime = 0;

	/**
	 * Untyped list of Integer places, one per printResult call, printed in call order.
	 */
	static ArrayList places = new ArrayList();
	
	public void setTotalRobots(int n) { totalRobots = n; }
	public void setRemainRobots(int n) { remainRobots = n; }
	public void setWorkingTime(long t) { workingTime = t; }
	public void setNumRounds(int n) { numRounds = n; }

	public void hit() { hitCount++; totalHitCount++; }
	public void hitAnyone() { hitAnyCount++; totalHitAnyCount++; }
	public void fire() { fireCount++; totalFireCount++; }
	public void damage() { damageCount++; totalDamageCount++; }
	public void skip() { skipCount++; totalSkipCount++; }

	public void printResult() {
		// With fireCount zero the double division gives NaN or Infinity rather than throwing.
		double ratio = (double)hitCount / fireCount;
		double anyratio = (double)hitAnyCount / fireCount;
		System.out.println("-------------------------------------------------");
		// Adding 0.5 before truncating rounds half up: a ratio of 0.346 prints 35 %.
		System.out.println("hit ratio        = "+hitCount+" / "+fireCount+" = "+ratio+" ("+(int)(ratio*100+0.5)+" %)");
		System.out.println("hit anyone ratio = "+hitAnyCount+" / "+fireCount+" = "+anyratio+" ("+(int)(anyratio*100+0.5)+" %)");
		System.out.println("damge count      = "+damageCount);
		System.out.println("skip count       = "+skipCount);
		System.out.println("working time     = "+workingTime);
		// Damage events per 100 ticks, e.g. 12 hits over 2400 ticks prints 0.5.
		System.out.println("damage / time    = "+100.0*damageCount/workingTime+" %");
		System.out.println("place            = "+(remainRobots+1)+" / "+totalRobots);
		System.out.println("-------------------------------------------------");
		places.add( new Integer(remainRobots+1) );
		totalWorkingTime += workingTime;
	}
	
	public void printTotalResult() {
		double ratio = (double)totalHitCount / totalFireCount;
		double anyratio = (double)totalHitAnyCount / totalFireCount;
		System.out.println("================================================");
		System.out.println("Total hit ratio        = "+totalHitCount+" / "+totalFireCount+" = "+ratio+" ("+(int)(ratio*100+0.5)+" %)");
		System.out.println("Total anyone hit ratio = "+totalHitAnyCount+" / "+totalFireCount+" = "+anyratio+" ("+(int)(anyratio*100+0.5)+" %)");
		System.out.println("Total damge count      = "+totalDamageCount);
		System.out.println("Total skip count       = "+totalSkipCount);
		System.out.println("Total working time     = "+totalWorkingTime);
		// Long divided by int truncates the average to whole ticks.
		System.out.println("Average working time   = "+totalWorkingTime/numRounds);
		
		System.out.println("Total damage / time    = "+100.0*totalDamageCount/totalWorkingTime+" %");
		System.out.println("================================================");		
		for (int i=0; i<places.size(); i++){
			System.out.println((i+1)+" round        = "+places.get(i)+" / "+totalRobots);
		}
	}
}
