/*
 * Holds the int values for one list entry and is serializable as a whole. The two constructors
 * differ only in their last argument: either a single full image or an array of images.
 */
package datacontainer;

import java.io.Serializable;

public class DatalistModel implements Serializable {
	public int id;
	public int name;
	public int image;
	public int goddetails1;
	public int mediaid;
	public int slokimage;
	public int fullimage;
	int[] imagelist;

	/**
	 * goddetails1 comes before image in the argument order, and imagelist is left null.
	 */
	public DatalistModel(int id, int name, int goddetails1, int image,int mediaid,int slokimage,int fullimage) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.goddetails1 = goddetails1;
		this.mediaid = mediaid;
		this.slokimage = slokimage;
		this.fullimage=fullimage;
	}
	/**
	 * fullimage is left at 0, so getFullImage returns 0 for entries built this way.
	 */
	public DatalistModel(int id, int name, int goddetails1, int image,int mediaid,int slokimage,int[] imagelist) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.goddetails1 = goddetails1;
		this.mediaid = mediaid;
		this.slokimage = slokimage;
		this.imagelist=imagelist;
	}

	public int getName() {
		return name;
	}

	public int getImage() {
		return image;
	}

	public int getgodDetail() {
		return goddetails1;
	}

	public int getMediaid() {
		return mediaid;

	}
	public int getSlockImage(){
		return slokimage;
	}
	public int getFullImage(){
		return fullimage;
	}
	/**
	 * Returns the stored array itself, so changes made by the caller alter this model.
	 */
	public int[] getFullImageList(){
		return imagelist;
	}

}
