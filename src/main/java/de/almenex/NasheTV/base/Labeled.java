/*
 * Pairs an int id with a name. The no-argument constructor marks the unset state as id -1 with an
 * empty name.
 */
package de.almenex.NasheTV.base;

public class Labeled {

	private int id;
	private String name;

	public Labeled(){
		this.id = -1;
		this.name = "";
	}

	public Labeled(int id, String name){
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@SuppressWarnings("unused")
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

}
