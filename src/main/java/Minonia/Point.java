/*
 * Holds one annealing setting pair, an initial temperature and a cooling rate, either given or
 * drawn at random, and measures squared distance between pairs.
 */
package Minonia;

// Pastozekliai 
class Point {
double initTemp;
double coolRate;

//Konstruktorius patalpinti rezultatams
Point(double temp, double rate){
	initTemp=temp;
	coolRate=rate;
}

	//Konstokas
    Point(Range domain){
		
		initTemp=domain.minTemp + Math.random()*(
					  domain.maxTemp-domain.minTemp);
		coolRate=domain.minRate + Math.random()*(
				  domain.maxRate-domain.minRate);	
	}

    //Konstrukt vienas ateities
	Point(){
		
		initTemp=1 + Math.random()*(Integer.MAX_VALUE);
		coolRate=1 + Math.random()*(Integer.MAX_VALUE);	
	}
	
	// atstumas nuo pastozeliu
	 public double minus(Point p){	
			double temp=0;		
			// Squared Euclidean distance with no root taken; (1,2) to (4,6) gives 25.
			temp= Math.pow(p.initTemp-initTemp,2) + Math.pow(p.coolRate-coolRate,2);			
		
		return temp;	 
	 }
}
