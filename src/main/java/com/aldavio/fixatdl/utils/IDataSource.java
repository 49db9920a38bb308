package com.aldavio.fixatdl.utils;

import com.indigo.base.Ticket;

//for downstream system to fetch real time data from the ATDL

public interface IDataSource {
	
	/**
	 * 
	 * @param ticket
	 * @param id - tag Id passed in the ATDL file 
	 */
	String getData(Ticket ticket,int id);

}
