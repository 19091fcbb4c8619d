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
	 * Parameter names do not match the fields they fill: nameText goes to id and bgImage1 to name.
	 */
	public DatalistModel(int nameText, int bgImage1, int gad1, int image1,int index,int imagegone,int fullimagefile) {
		id = nameText;
		name = bgImage1;
		image = image1;
		goddetails1 = gad1;
		mediaid = index;
		slokimage = imagegone;
		fullimage=fullimagefile;
	}
	public DatalistModel(int nameText, int bgImage1, int gad1, int image1,int index,int imagegone,int[] fullimagelist) {
		id = nameText;
		name = bgImage1;
		image = image1;
		goddetails1 = gad1;
		mediaid = index;
		slokimage = imagegone;
		fullimage=fullimage;
		imagelist=fullimagelist;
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
	 * Null for objects built with the single-image constructor, which never sets imagelist.
	 */
	public int[] getFullImageList(){
		return imagelist;
	}

}
