window.hotsos.uploadFile({"data":"%s","name":"%s","size":"%s","type":"%s"}, "%s", "%s");
