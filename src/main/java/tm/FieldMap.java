/*
 * Keeps the latest scan of each enemy keyed by name, drops entries not rescanned within ten ticks,
 * and picks targets by distance or energy.
 */
package tm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import robocode.ScannedRobotEvent;

public class FieldMap {
    HashMap data = new HashMap();
    final long TIME_OBSOLUTE = 10L;

    /**
     * A rescan updates the existing Enemy in place; a new name gets a fresh one.
     */
    public void put(ScannedRobotEvent  e, double myHeading, long time, double myX, double myY){
	Enemy enemy;
	String name = e.getName();
	if(data.containsKey(name)){
	    enemy = (Enemy)data.get(name);
	    enemy.setEnemy(e, myHeading, time, myX, myY);
	    data.put(name, enemy);
	}else{
	    enemy = new Enemy();
	    enemy.setEnemy(e, myHeading, time, myX, myY);
	    data.put(name, enemy);
	}
    }

    /**
     * Removes enemies last measured more than ten ticks before t and clears every enemy's update
     * flag. Names are collected first because removing from the map during iteration would throw a
     * ConcurrentModificationException.
     */
    public void update(long t){
	Iterator itr = data.values().iterator();
	ArrayList removeList = new ArrayList(data.size());

	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    if((t-ene.getMtime()) > TIME_OBSOLUTE){
		removeList.add(ene.getName());
	    }
	    ene.setUpdate(false);
	}
	for(int i=0;i<removeList.size();i++){
	    data.remove(removeList.get(i));
	}
    }

    /**
     * Returns null on an empty map. Only a strictly smaller distance replaces the pick, so ties
     * keep whichever enemy the HashMap yields first.
     */
    public Enemy getNearestEnemy(long t){
	Iterator itr = data.values().iterator();
	if(!itr.hasNext()){
	    return null;
	}
	Enemy ret = (Enemy)itr.next();
	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    if(ene.getDistance()<ret.getDistance()){
		ret = ene;
	    }
	}
	return ret;
    }

    public Enemy getMinEnergyEnemy(long t){
	Iterator itr = data.values().iterator();
	if(!itr.hasNext()){
	    return null;
	}
	Enemy ret = (Enemy)itr.next();
	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    if(ene.getEnergy()<ret.getEnergy()){
		ret = ene;
	    }
	}
	return ret;
    }

    /**
     * Works like getNearestEnemy, except that a robot whose name starts with "tm" can't replace
     * the current pick.
     */
    public Enemy getNearestEnemy2(long t){
	Iterator itr = data.values().iterator();
	if(!itr.hasNext()){
	    return null;
	}
	Enemy ret = (Enemy)itr.next();
	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    String str = ene.getName().substring(0,2);
	    if(ene.getDistance()<ret.getDistance() &&
		!str.equals("tm")){
		ret = ene;
	    }
	}
	return ret;
    }

    /**
     * Collects enemies at distance d or closer, inclusive, into a new map keyed by name.
     */
    public HashMap getNearEnemy(int d){
	Iterator itr = data.values().iterator();
	HashMap ret2 = new HashMap();
	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    if(ene.getDistance()<=d){
		ret2.put(ene.getName(), ene);
	    }
	}
	return ret2;
    }

    public void clear() {
	data.clear();
    }

    public void printAllEnemyName(){
	Iterator itr = data.values().iterator();
	while(itr.hasNext()){
	    Enemy ene = (Enemy)itr.next();
	    System.out.println(ene.getName());
	}
    }
}
